/*
 * Translates keyboard input between Android KeyEvent key codes and actions and the MrdsTypes IPC
 * key code and press action types, in both directions. A single private table pairs each Android
 * key code with an IPC key code, and the reverse table is derived from it on first use, keyed by
 * the integer that asInteger returns for each IPC value, so the two directions cannot drift apart
 * as long as entries are only added to the forward table. The outbound functions take Android
 * values and return IPC enums, while the inbound functions take raw IPC integers and return
 * Android integers. Unmapped input never throws: outbound key codes fall back to KEYCODE_MAX and
 * inbound key codes to 0.
 */
package com.lorletix.rdss.mrds

import android.view.KeyEvent
import com.lorletix.mrds.ipc.MrdsTypes.MrdsIPCKeyboardKeyCode
import com.lorletix.mrds.ipc.MrdsTypes.MrdsIPCKeybordPressAction

/**
 * Forward table from Android key code to IPC key code, and the only source of truth for both
 * directions, since ipcToKeyboardMap is computed from its entries. mapOf keeps insertion order,
 * and if the same Android code were listed twice the later pair would silently replace the earlier
 * one. KeyEvent.KEYCODE_UNKNOWN is listed on purpose, so an Android 0 becomes IPC KEYCODE_UNKNOWN
 * rather than the KEYCODE_MAX fallback. To support a new key, add one pair here (and the matching
 * enum member); the reverse direction then picks it up with no further change. The twelve F13–F24
 * entries run consecutively from 326 to 337.
 */
private val keyboardToIPCMap: Map<Int, MrdsIPCKeyboardKeyCode> = mapOf(
    KeyEvent.KEYCODE_UNKNOWN to MrdsIPCKeyboardKeyCode.KEYCODE_UNKNOWN,
    KeyEvent.KEYCODE_SOFT_LEFT to MrdsIPCKeyboardKeyCode.KEYCODE_SOFT_LEFT,
    KeyEvent.KEYCODE_SOFT_RIGHT to MrdsIPCKeyboardKeyCode.KEYCODE_SOFT_RIGHT,
    KeyEvent.KEYCODE_HOME to MrdsIPCKeyboardKeyCode.KEYCODE_HOME,
    KeyEvent.KEYCODE_BACK to MrdsIPCKeyboardKeyCode.KEYCODE_BACK,
    KeyEvent.KEYCODE_CALL to MrdsIPCKeyboardKeyCode.KEYCODE_CALL,
    KeyEvent.KEYCODE_ENDCALL to MrdsIPCKeyboardKeyCode.KEYCODE_ENDCALL,
    KeyEvent.KEYCODE_0 to MrdsIPCKeyboardKeyCode.KEYCODE_0,
    KeyEvent.KEYCODE_1 to MrdsIPCKeyboardKeyCode.KEYCODE_1,
    KeyEvent.KEYCODE_2 to MrdsIPCKeyboardKeyCode.KEYCODE_2,
    KeyEvent.KEYCODE_3 to MrdsIPCKeyboardKeyCode.KEYCODE_3,
    KeyEvent.KEYCODE_4 to MrdsIPCKeyboardKeyCode.KEYCODE_4,
    KeyEvent.KEYCODE_5 to MrdsIPCKeyboardKeyCode.KEYCODE_5,
    KeyEvent.KEYCODE_6 to MrdsIPCKeyboardKeyCode.KEYCODE_6,
    KeyEvent.KEYCODE_7 to MrdsIPCKeyboardKeyCode.KEYCODE_7,
    KeyEvent.KEYCODE_8 to MrdsIPCKeyboardKeyCode.KEYCODE_8,
    KeyEvent.KEYCODE_9 to MrdsIPCKeyboardKeyCode.KEYCODE_9,
    KeyEvent.KEYCODE_STAR to MrdsIPCKeyboardKeyCode.KEYCODE_STAR,
    KeyEvent.KEYCODE_POUND to MrdsIPCKeyboardKeyCode.KEYCODE_POUND,
    KeyEvent.KEYCODE_DPAD_UP to MrdsIPCKeyboardKeyCode.KEYCODE_DPAD_UP,
    KeyEvent.KEYCODE_DPAD_DOWN to MrdsIPCKeyboardKeyCode.KEYCODE_DPAD_DOWN,
    KeyEvent.KEYCODE_DPAD_LEFT to MrdsIPCKeyboardKeyCode.KEYCODE_DPAD_LEFT,
    KeyEvent.KEYCODE_DPAD_RIGHT to MrdsIPCKeyboardKeyCode.KEYCODE_DPAD_RIGHT,
    KeyEvent.KEYCODE_DPAD_CENTER to MrdsIPCKeyboardKeyCode.KEYCODE_DPAD_CENTER,
    KeyEvent.KEYCODE_VOLUME_UP to MrdsIPCKeyboardKeyCode.KEYCODE_VOLUME_UP,
    KeyEvent.KEYCODE_VOLUME_DOWN to MrdsIPCKeyboardKeyCode.KEYCODE_VOLUME_DOWN,
    KeyEvent.KEYCODE_POWER to MrdsIPCKeyboardKeyCode.KEYCODE_POWER,
    KeyEvent.KEYCODE_CAMERA to MrdsIPCKeyboardKeyCode.KEYCODE_CAMERA,
    KeyEvent.KEYCODE_CLEAR to MrdsIPCKeyboardKeyCode.KEYCODE_CLEAR,
    KeyEvent.KEYCODE_A to MrdsIPCKeyboardKeyCode.KEYCODE_A,
    KeyEvent.KEYCODE_B to MrdsIPCKeyboardKeyCode.KEYCODE_B,
    KeyEvent.KEYCODE_C to MrdsIPCKeyboardKeyCode.KEYCODE_C,
    KeyEvent.KEYCODE_D to MrdsIPCKeyboardKeyCode.KEYCODE_D,
    KeyEvent.KEYCODE_E to MrdsIPCKeyboardKeyCode.KEYCODE_E,
    KeyEvent.KEYCODE_F to MrdsIPCKeyboardKeyCode.KEYCODE_F,
    KeyEvent.KEYCODE_G to MrdsIPCKeyboardKeyCode.KEYCODE_G,
    KeyEvent.KEYCODE_H to MrdsIPCKeyboardKeyCode.KEYCODE_H,
    KeyEvent.KEYCODE_I to MrdsIPCKeyboardKeyCode.KEYCODE_I,
    KeyEvent.KEYCODE_J to MrdsIPCKeyboardKeyCode.KEYCODE_J,
    KeyEvent.KEYCODE_K to MrdsIPCKeyboardKeyCode.KEYCODE_K,
    KeyEvent.KEYCODE_L to MrdsIPCKeyboardKeyCode.KEYCODE_L,
    KeyEvent.KEYCODE_M to MrdsIPCKeyboardKeyCode.KEYCODE_M,
    KeyEvent.KEYCODE_N to MrdsIPCKeyboardKeyCode.KEYCODE_N,
    KeyEvent.KEYCODE_O to MrdsIPCKeyboardKeyCode.KEYCODE_O,
    KeyEvent.KEYCODE_P to MrdsIPCKeyboardKeyCode.KEYCODE_P,
    KeyEvent.KEYCODE_Q to MrdsIPCKeyboardKeyCode.KEYCODE_Q,
    KeyEvent.KEYCODE_R to MrdsIPCKeyboardKeyCode.KEYCODE_R,
    KeyEvent.KEYCODE_S to MrdsIPCKeyboardKeyCode.KEYCODE_S,
    KeyEvent.KEYCODE_T to MrdsIPCKeyboardKeyCode.KEYCODE_T,
    KeyEvent.KEYCODE_U to MrdsIPCKeyboardKeyCode.KEYCODE_U,
    KeyEvent.KEYCODE_V to MrdsIPCKeyboardKeyCode.KEYCODE_V,
    KeyEvent.KEYCODE_W to MrdsIPCKeyboardKeyCode.KEYCODE_W,
    KeyEvent.KEYCODE_X to MrdsIPCKeyboardKeyCode.KEYCODE_X,
    KeyEvent.KEYCODE_Y to MrdsIPCKeyboardKeyCode.KEYCODE_Y,
    KeyEvent.KEYCODE_Z to MrdsIPCKeyboardKeyCode.KEYCODE_Z,
    KeyEvent.KEYCODE_COMMA to MrdsIPCKeyboardKeyCode.KEYCODE_COMMA,
    KeyEvent.KEYCODE_PERIOD to MrdsIPCKeyboardKeyCode.KEYCODE_PERIOD,
    KeyEvent.KEYCODE_ALT_LEFT to MrdsIPCKeyboardKeyCode.KEYCODE_ALT_LEFT,
    KeyEvent.KEYCODE_ALT_RIGHT to MrdsIPCKeyboardKeyCode.KEYCODE_ALT_RIGHT,
    KeyEvent.KEYCODE_SHIFT_LEFT to MrdsIPCKeyboardKeyCode.KEYCODE_SHIFT_LEFT,
    KeyEvent.KEYCODE_SHIFT_RIGHT to MrdsIPCKeyboardKeyCode.KEYCODE_SHIFT_RIGHT,
    KeyEvent.KEYCODE_TAB to MrdsIPCKeyboardKeyCode.KEYCODE_TAB,
    KeyEvent.KEYCODE_SPACE to MrdsIPCKeyboardKeyCode.KEYCODE_SPACE,
    KeyEvent.KEYCODE_SYM to MrdsIPCKeyboardKeyCode.KEYCODE_SYM,
    KeyEvent.KEYCODE_EXPLORER to MrdsIPCKeyboardKeyCode.KEYCODE_EXPLORER,
    KeyEvent.KEYCODE_ENVELOPE to MrdsIPCKeyboardKeyCode.KEYCODE_ENVELOPE,
    KeyEvent.KEYCODE_ENTER to MrdsIPCKeyboardKeyCode.KEYCODE_ENTER,
    KeyEvent.KEYCODE_DEL to MrdsIPCKeyboardKeyCode.KEYCODE_DEL,
    KeyEvent.KEYCODE_GRAVE to MrdsIPCKeyboardKeyCode.KEYCODE_GRAVE,
    KeyEvent.KEYCODE_MINUS to MrdsIPCKeyboardKeyCode.KEYCODE_MINUS,
    KeyEvent.KEYCODE_EQUALS to MrdsIPCKeyboardKeyCode.KEYCODE_EQUALS,
    KeyEvent.KEYCODE_LEFT_BRACKET to MrdsIPCKeyboardKeyCode.KEYCODE_LEFT_BRACKET,
    KeyEvent.KEYCODE_RIGHT_BRACKET to MrdsIPCKeyboardKeyCode.KEYCODE_RIGHT_BRACKET,
    KeyEvent.KEYCODE_BACKSLASH to MrdsIPCKeyboardKeyCode.KEYCODE_BACKSLASH,
    KeyEvent.KEYCODE_SEMICOLON to MrdsIPCKeyboardKeyCode.KEYCODE_SEMICOLON,
    KeyEvent.KEYCODE_APOSTROPHE to MrdsIPCKeyboardKeyCode.KEYCODE_APOSTROPHE,
    KeyEvent.KEYCODE_SLASH to MrdsIPCKeyboardKeyCode.KEYCODE_SLASH,
    KeyEvent.KEYCODE_AT to MrdsIPCKeyboardKeyCode.KEYCODE_AT,
    KeyEvent.KEYCODE_NUM to MrdsIPCKeyboardKeyCode.KEYCODE_NUM,
    KeyEvent.KEYCODE_HEADSETHOOK to MrdsIPCKeyboardKeyCode.KEYCODE_HEADSETHOOK,
    KeyEvent.KEYCODE_FOCUS to MrdsIPCKeyboardKeyCode.KEYCODE_FOCUS,
    KeyEvent.KEYCODE_PLUS to MrdsIPCKeyboardKeyCode.KEYCODE_PLUS,
    KeyEvent.KEYCODE_MENU to MrdsIPCKeyboardKeyCode.KEYCODE_MENU,
    KeyEvent.KEYCODE_NOTIFICATION to MrdsIPCKeyboardKeyCode.KEYCODE_NOTIFICATION,
    KeyEvent.KEYCODE_SEARCH to MrdsIPCKeyboardKeyCode.KEYCODE_SEARCH,
    KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE to MrdsIPCKeyboardKeyCode.KEYCODE_MEDIA_PLAY_PAUSE,
    KeyEvent.KEYCODE_MEDIA_STOP to MrdsIPCKeyboardKeyCode.KEYCODE_MEDIA_STOP,
    KeyEvent.KEYCODE_MEDIA_NEXT to MrdsIPCKeyboardKeyCode.KEYCODE_MEDIA_NEXT,
    KeyEvent.KEYCODE_MEDIA_PREVIOUS to MrdsIPCKeyboardKeyCode.KEYCODE_MEDIA_PREVIOUS,
    KeyEvent.KEYCODE_MEDIA_REWIND to MrdsIPCKeyboardKeyCode.KEYCODE_MEDIA_REWIND,
    KeyEvent.KEYCODE_MEDIA_FAST_FORWARD to MrdsIPCKeyboardKeyCode.KEYCODE_MEDIA_FAST_FORWARD,
    KeyEvent.KEYCODE_MUTE to MrdsIPCKeyboardKeyCode.KEYCODE_MUTE,
    KeyEvent.KEYCODE_PAGE_UP to MrdsIPCKeyboardKeyCode.KEYCODE_PAGE_UP,
    KeyEvent.KEYCODE_PAGE_DOWN to MrdsIPCKeyboardKeyCode.KEYCODE_PAGE_DOWN,
    KeyEvent.KEYCODE_PICTSYMBOLS to MrdsIPCKeyboardKeyCode.KEYCODE_PICTSYMBOLS,
    KeyEvent.KEYCODE_SWITCH_CHARSET to MrdsIPCKeyboardKeyCode.KEYCODE_SWITCH_CHARSET,
    KeyEvent.KEYCODE_BUTTON_A to MrdsIPCKeyboardKeyCode.KEYCODE_BUTTON_A,
    KeyEvent.KEYCODE_BUTTON_B to MrdsIPCKeyboardKeyCode.KEYCODE_BUTTON_B,
    KeyEvent.KEYCODE_BUTTON_C to MrdsIPCKeyboardKeyCode.KEYCODE_BUTTON_C,
    KeyEvent.KEYCODE_BUTTON_X to MrdsIPCKeyboardKeyCode.KEYCODE_BUTTON_X,
    KeyEvent.KEYCODE_BUTTON_Y to MrdsIPCKeyboardKeyCode.KEYCODE_BUTTON_Y,
    KeyEvent.KEYCODE_BUTTON_Z to MrdsIPCKeyboardKeyCode.KEYCODE_BUTTON_Z,
    KeyEvent.KEYCODE_BUTTON_L1 to MrdsIPCKeyboardKeyCode.KEYCODE_BUTTON_L1,
    KeyEvent.KEYCODE_BUTTON_R1 to MrdsIPCKeyboardKeyCode.KEYCODE_BUTTON_R1,
    KeyEvent.KEYCODE_BUTTON_L2 to MrdsIPCKeyboardKeyCode.KEYCODE_BUTTON_L2,
    KeyEvent.KEYCODE_BUTTON_R2 to MrdsIPCKeyboardKeyCode.KEYCODE_BUTTON_R2,
    KeyEvent.KEYCODE_BUTTON_THUMBL to MrdsIPCKeyboardKeyCode.KEYCODE_BUTTON_THUMBL,
    KeyEvent.KEYCODE_BUTTON_THUMBR to MrdsIPCKeyboardKeyCode.KEYCODE_BUTTON_THUMBR,
    KeyEvent.KEYCODE_BUTTON_START to MrdsIPCKeyboardKeyCode.KEYCODE_BUTTON_START,
    KeyEvent.KEYCODE_BUTTON_SELECT to MrdsIPCKeyboardKeyCode.KEYCODE_BUTTON_SELECT,
    KeyEvent.KEYCODE_BUTTON_MODE to MrdsIPCKeyboardKeyCode.KEYCODE_BUTTON_MODE,
    KeyEvent.KEYCODE_ESCAPE to MrdsIPCKeyboardKeyCode.KEYCODE_ESCAPE,
    KeyEvent.KEYCODE_FORWARD_DEL to MrdsIPCKeyboardKeyCode.KEYCODE_FORWARD_DEL,
    KeyEvent.KEYCODE_CTRL_LEFT to MrdsIPCKeyboardKeyCode.KEYCODE_CTRL_LEFT,
    KeyEvent.KEYCODE_CTRL_RIGHT to MrdsIPCKeyboardKeyCode.KEYCODE_CTRL_RIGHT,
    KeyEvent.KEYCODE_CAPS_LOCK to MrdsIPCKeyboardKeyCode.KEYCODE_CAPS_LOCK,
    KeyEvent.KEYCODE_SCROLL_LOCK to MrdsIPCKeyboardKeyCode.KEYCODE_SCROLL_LOCK,
    KeyEvent.KEYCODE_META_LEFT to MrdsIPCKeyboardKeyCode.KEYCODE_META_LEFT,
    KeyEvent.KEYCODE_META_RIGHT to MrdsIPCKeyboardKeyCode.KEYCODE_META_RIGHT,
    KeyEvent.KEYCODE_FUNCTION to MrdsIPCKeyboardKeyCode.KEYCODE_FUNCTION,
    KeyEvent.KEYCODE_SYSRQ to MrdsIPCKeyboardKeyCode.KEYCODE_SYSRQ,
    KeyEvent.KEYCODE_BREAK to MrdsIPCKeyboardKeyCode.KEYCODE_BREAK,
    KeyEvent.KEYCODE_MOVE_HOME to MrdsIPCKeyboardKeyCode.KEYCODE_MOVE_HOME,
    KeyEvent.KEYCODE_MOVE_END to MrdsIPCKeyboardKeyCode.KEYCODE_MOVE_END,
    KeyEvent.KEYCODE_INSERT to MrdsIPCKeyboardKeyCode.KEYCODE_INSERT,
    KeyEvent.KEYCODE_FORWARD to MrdsIPCKeyboardKeyCode.KEYCODE_FORWARD,
    KeyEvent.KEYCODE_MEDIA_PLAY to MrdsIPCKeyboardKeyCode.KEYCODE_MEDIA_PLAY,
    KeyEvent.KEYCODE_MEDIA_PAUSE to MrdsIPCKeyboardKeyCode.KEYCODE_MEDIA_PAUSE,
    KeyEvent.KEYCODE_MEDIA_CLOSE to MrdsIPCKeyboardKeyCode.KEYCODE_MEDIA_CLOSE,
    KeyEvent.KEYCODE_MEDIA_EJECT to MrdsIPCKeyboardKeyCode.KEYCODE_MEDIA_EJECT,
    KeyEvent.KEYCODE_MEDIA_RECORD to MrdsIPCKeyboardKeyCode.KEYCODE_MEDIA_RECORD,
    KeyEvent.KEYCODE_F1 to MrdsIPCKeyboardKeyCode.KEYCODE_F1,
    KeyEvent.KEYCODE_F2 to MrdsIPCKeyboardKeyCode.KEYCODE_F2,
    KeyEvent.KEYCODE_F3 to MrdsIPCKeyboardKeyCode.KEYCODE_F3,
    KeyEvent.KEYCODE_F4 to MrdsIPCKeyboardKeyCode.KEYCODE_F4,
    KeyEvent.KEYCODE_F5 to MrdsIPCKeyboardKeyCode.KEYCODE_F5,
    KeyEvent.KEYCODE_F6 to MrdsIPCKeyboardKeyCode.KEYCODE_F6,
    KeyEvent.KEYCODE_F7 to MrdsIPCKeyboardKeyCode.KEYCODE_F7,
    KeyEvent.KEYCODE_F8 to MrdsIPCKeyboardKeyCode.KEYCODE_F8,
    KeyEvent.KEYCODE_F9 to MrdsIPCKeyboardKeyCode.KEYCODE_F9,
    KeyEvent.KEYCODE_F10 to MrdsIPCKeyboardKeyCode.KEYCODE_F10,
    KeyEvent.KEYCODE_F11 to MrdsIPCKeyboardKeyCode.KEYCODE_F11,
    KeyEvent.KEYCODE_F12 to MrdsIPCKeyboardKeyCode.KEYCODE_F12,
    KeyEvent.KEYCODE_NUM_LOCK to MrdsIPCKeyboardKeyCode.KEYCODE_NUM_LOCK,
    KeyEvent.KEYCODE_NUMPAD_0 to MrdsIPCKeyboardKeyCode.KEYCODE_NUMPAD_0,
    KeyEvent.KEYCODE_NUMPAD_1 to MrdsIPCKeyboardKeyCode.KEYCODE_NUMPAD_1,
    KeyEvent.KEYCODE_NUMPAD_2 to MrdsIPCKeyboardKeyCode.KEYCODE_NUMPAD_2,
    KeyEvent.KEYCODE_NUMPAD_3 to MrdsIPCKeyboardKeyCode.KEYCODE_NUMPAD_3,
    KeyEvent.KEYCODE_NUMPAD_4 to MrdsIPCKeyboardKeyCode.KEYCODE_NUMPAD_4,
    KeyEvent.KEYCODE_NUMPAD_5 to MrdsIPCKeyboardKeyCode.KEYCODE_NUMPAD_5,
    KeyEvent.KEYCODE_NUMPAD_6 to MrdsIPCKeyboardKeyCode.KEYCODE_NUMPAD_6,
    KeyEvent.KEYCODE_NUMPAD_7 to MrdsIPCKeyboardKeyCode.KEYCODE_NUMPAD_7,
    KeyEvent.KEYCODE_NUMPAD_8 to MrdsIPCKeyboardKeyCode.KEYCODE_NUMPAD_8,
    KeyEvent.KEYCODE_NUMPAD_9 to MrdsIPCKeyboardKeyCode.KEYCODE_NUMPAD_9,
    KeyEvent.KEYCODE_NUMPAD_DIVIDE to MrdsIPCKeyboardKeyCode.KEYCODE_NUMPAD_DIVIDE,
    KeyEvent.KEYCODE_NUMPAD_MULTIPLY to MrdsIPCKeyboardKeyCode.KEYCODE_NUMPAD_MULTIPLY,
    KeyEvent.KEYCODE_NUMPAD_SUBTRACT to MrdsIPCKeyboardKeyCode.KEYCODE_NUMPAD_SUBTRACT,
    KeyEvent.KEYCODE_NUMPAD_ADD to MrdsIPCKeyboardKeyCode.KEYCODE_NUMPAD_ADD,
    KeyEvent.KEYCODE_NUMPAD_DOT to MrdsIPCKeyboardKeyCode.KEYCODE_NUMPAD_DOT,
    KeyEvent.KEYCODE_NUMPAD_COMMA to MrdsIPCKeyboardKeyCode.KEYCODE_NUMPAD_COMMA,
    KeyEvent.KEYCODE_NUMPAD_ENTER to MrdsIPCKeyboardKeyCode.KEYCODE_NUMPAD_ENTER,
    KeyEvent.KEYCODE_NUMPAD_EQUALS to MrdsIPCKeyboardKeyCode.KEYCODE_NUMPAD_EQUALS,
    KeyEvent.KEYCODE_NUMPAD_LEFT_PAREN to MrdsIPCKeyboardKeyCode.KEYCODE_NUMPAD_LEFT_PAREN,
    KeyEvent.KEYCODE_NUMPAD_RIGHT_PAREN to MrdsIPCKeyboardKeyCode.KEYCODE_NUMPAD_RIGHT_PAREN,
    KeyEvent.KEYCODE_VOLUME_MUTE to MrdsIPCKeyboardKeyCode.KEYCODE_VOLUME_MUTE,
    KeyEvent.KEYCODE_INFO to MrdsIPCKeyboardKeyCode.KEYCODE_INFO,
    KeyEvent.KEYCODE_CHANNEL_UP to MrdsIPCKeyboardKeyCode.KEYCODE_CHANNEL_UP,
    KeyEvent.KEYCODE_CHANNEL_DOWN to MrdsIPCKeyboardKeyCode.KEYCODE_CHANNEL_DOWN,
    KeyEvent.KEYCODE_ZOOM_IN to MrdsIPCKeyboardKeyCode.KEYCODE_ZOOM_IN,
    KeyEvent.KEYCODE_ZOOM_OUT to MrdsIPCKeyboardKeyCode.KEYCODE_ZOOM_OUT,
    KeyEvent.KEYCODE_WINDOW to MrdsIPCKeyboardKeyCode.KEYCODE_WINDOW,
    KeyEvent.KEYCODE_GUIDE to MrdsIPCKeyboardKeyCode.KEYCODE_GUIDE,
    KeyEvent.KEYCODE_DVR to MrdsIPCKeyboardKeyCode.KEYCODE_DVR,
    KeyEvent.KEYCODE_BOOKMARK to MrdsIPCKeyboardKeyCode.KEYCODE_BOOKMARK,
    KeyEvent.KEYCODE_CAPTIONS to MrdsIPCKeyboardKeyCode.KEYCODE_CAPTIONS,
    KeyEvent.KEYCODE_SETTINGS to MrdsIPCKeyboardKeyCode.KEYCODE_SETTINGS,
    KeyEvent.KEYCODE_STB_POWER to MrdsIPCKeyboardKeyCode.KEYCODE_STB_POWER,
    KeyEvent.KEYCODE_STB_INPUT to MrdsIPCKeyboardKeyCode.KEYCODE_STB_INPUT,
    KeyEvent.KEYCODE_AVR_POWER to MrdsIPCKeyboardKeyCode.KEYCODE_AVR_POWER,
    KeyEvent.KEYCODE_AVR_INPUT to MrdsIPCKeyboardKeyCode.KEYCODE_AVR_INPUT,
    KeyEvent.KEYCODE_PROG_RED to MrdsIPCKeyboardKeyCode.KEYCODE_PROG_RED,
    KeyEvent.KEYCODE_PROG_GREEN to MrdsIPCKeyboardKeyCode.KEYCODE_PROG_GREEN,
    KeyEvent.KEYCODE_PROG_YELLOW to MrdsIPCKeyboardKeyCode.KEYCODE_PROG_YELLOW,
    KeyEvent.KEYCODE_PROG_BLUE to MrdsIPCKeyboardKeyCode.KEYCODE_PROG_BLUE,
    KeyEvent.KEYCODE_APP_SWITCH to MrdsIPCKeyboardKeyCode.KEYCODE_APP_SWITCH,
    KeyEvent.KEYCODE_BUTTON_1 to MrdsIPCKeyboardKeyCode.KEYCODE_BUTTON_1,
    KeyEvent.KEYCODE_BUTTON_2 to MrdsIPCKeyboardKeyCode.KEYCODE_BUTTON_2,
    KeyEvent.KEYCODE_BUTTON_3 to MrdsIPCKeyboardKeyCode.KEYCODE_BUTTON_3,
    KeyEvent.KEYCODE_BUTTON_4 to MrdsIPCKeyboardKeyCode.KEYCODE_BUTTON_4,
    KeyEvent.KEYCODE_BUTTON_5 to MrdsIPCKeyboardKeyCode.KEYCODE_BUTTON_5,
    KeyEvent.KEYCODE_BUTTON_6 to MrdsIPCKeyboardKeyCode.KEYCODE_BUTTON_6,
    KeyEvent.KEYCODE_BUTTON_7 to MrdsIPCKeyboardKeyCode.KEYCODE_BUTTON_7,
    KeyEvent.KEYCODE_BUTTON_8 to MrdsIPCKeyboardKeyCode.KEYCODE_BUTTON_8,
    KeyEvent.KEYCODE_BUTTON_9 to MrdsIPCKeyboardKeyCode.KEYCODE_BUTTON_9,
    KeyEvent.KEYCODE_BUTTON_10 to MrdsIPCKeyboardKeyCode.KEYCODE_BUTTON_10,
    KeyEvent.KEYCODE_BUTTON_11 to MrdsIPCKeyboardKeyCode.KEYCODE_BUTTON_11,
    KeyEvent.KEYCODE_BUTTON_12 to MrdsIPCKeyboardKeyCode.KEYCODE_BUTTON_12,
    KeyEvent.KEYCODE_BUTTON_13 to MrdsIPCKeyboardKeyCode.KEYCODE_BUTTON_13,
    KeyEvent.KEYCODE_BUTTON_14 to MrdsIPCKeyboardKeyCode.KEYCODE_BUTTON_14,
    KeyEvent.KEYCODE_BUTTON_15 to MrdsIPCKeyboardKeyCode.KEYCODE_BUTTON_15,
    KeyEvent.KEYCODE_BUTTON_16 to MrdsIPCKeyboardKeyCode.KEYCODE_BUTTON_16,
    KeyEvent.KEYCODE_LANGUAGE_SWITCH to MrdsIPCKeyboardKeyCode.KEYCODE_LANGUAGE_SWITCH,
    KeyEvent.KEYCODE_MANNER_MODE to MrdsIPCKeyboardKeyCode.KEYCODE_MANNER_MODE,
    KeyEvent.KEYCODE_3D_MODE to MrdsIPCKeyboardKeyCode.KEYCODE_3D_MODE,
    KeyEvent.KEYCODE_CONTACTS to MrdsIPCKeyboardKeyCode.KEYCODE_CONTACTS,
    KeyEvent.KEYCODE_CALENDAR to MrdsIPCKeyboardKeyCode.KEYCODE_CALENDAR,
    KeyEvent.KEYCODE_MUSIC to MrdsIPCKeyboardKeyCode.KEYCODE_MUSIC,
    KeyEvent.KEYCODE_CALCULATOR to MrdsIPCKeyboardKeyCode.KEYCODE_CALCULATOR,
    KeyEvent.KEYCODE_ZENKAKU_HANKAKU to MrdsIPCKeyboardKeyCode.KEYCODE_ZENKAKU_HANKAKU,
    KeyEvent.KEYCODE_EISU to MrdsIPCKeyboardKeyCode.KEYCODE_EISU,
    KeyEvent.KEYCODE_MUHENKAN to MrdsIPCKeyboardKeyCode.KEYCODE_MUHENKAN,
    KeyEvent.KEYCODE_HENKAN to MrdsIPCKeyboardKeyCode.KEYCODE_HENKAN,
    KeyEvent.KEYCODE_KATAKANA_HIRAGANA to MrdsIPCKeyboardKeyCode.KEYCODE_KATAKANA_HIRAGANA,
    KeyEvent.KEYCODE_YEN to MrdsIPCKeyboardKeyCode.KEYCODE_YEN,
    KeyEvent.KEYCODE_RO to MrdsIPCKeyboardKeyCode.KEYCODE_RO,
    KeyEvent.KEYCODE_KANA to MrdsIPCKeyboardKeyCode.KEYCODE_KANA,
    KeyEvent.KEYCODE_ASSIST to MrdsIPCKeyboardKeyCode.KEYCODE_ASSIST,
    KeyEvent.KEYCODE_BRIGHTNESS_DOWN to MrdsIPCKeyboardKeyCode.KEYCODE_BRIGHTNESS_DOWN,
    KeyEvent.KEYCODE_BRIGHTNESS_UP to MrdsIPCKeyboardKeyCode.KEYCODE_BRIGHTNESS_UP,
    KeyEvent.KEYCODE_MEDIA_AUDIO_TRACK to MrdsIPCKeyboardKeyCode.KEYCODE_MEDIA_AUDIO_TRACK,
    KeyEvent.KEYCODE_SLEEP to MrdsIPCKeyboardKeyCode.KEYCODE_SLEEP,
    KeyEvent.KEYCODE_WAKEUP to MrdsIPCKeyboardKeyCode.KEYCODE_WAKEUP,
    KeyEvent.KEYCODE_PAIRING to MrdsIPCKeyboardKeyCode.KEYCODE_PAIRING,
    KeyEvent.KEYCODE_MEDIA_TOP_MENU to MrdsIPCKeyboardKeyCode.KEYCODE_MEDIA_TOP_MENU,
    KeyEvent.KEYCODE_11 to MrdsIPCKeyboardKeyCode.KEYCODE_11,
    KeyEvent.KEYCODE_12 to MrdsIPCKeyboardKeyCode.KEYCODE_12,
    KeyEvent.KEYCODE_LAST_CHANNEL to MrdsIPCKeyboardKeyCode.KEYCODE_LAST_CHANNEL,
    KeyEvent.KEYCODE_VOICE_ASSIST to MrdsIPCKeyboardKeyCode.KEYCODE_VOICE_ASSIST,
    KeyEvent.KEYCODE_HELP to MrdsIPCKeyboardKeyCode.KEYCODE_HELP,
    KeyEvent.KEYCODE_NAVIGATE_PREVIOUS to MrdsIPCKeyboardKeyCode.KEYCODE_NAVIGATE_PREVIOUS,
    KeyEvent.KEYCODE_NAVIGATE_NEXT to MrdsIPCKeyboardKeyCode.KEYCODE_NAVIGATE_NEXT,
    KeyEvent.KEYCODE_NAVIGATE_IN to MrdsIPCKeyboardKeyCode.KEYCODE_NAVIGATE_IN,
    KeyEvent.KEYCODE_NAVIGATE_OUT to MrdsIPCKeyboardKeyCode.KEYCODE_NAVIGATE_OUT,
    KeyEvent.KEYCODE_STEM_PRIMARY to MrdsIPCKeyboardKeyCode.KEYCODE_STEM_PRIMARY,
    KeyEvent.KEYCODE_STEM_1 to MrdsIPCKeyboardKeyCode.KEYCODE_STEM_1,
    KeyEvent.KEYCODE_STEM_2 to MrdsIPCKeyboardKeyCode.KEYCODE_STEM_2,
    KeyEvent.KEYCODE_STEM_3 to MrdsIPCKeyboardKeyCode.KEYCODE_STEM_3,
    KeyEvent.KEYCODE_DPAD_UP_LEFT to MrdsIPCKeyboardKeyCode.KEYCODE_DPAD_UP_LEFT,
    KeyEvent.KEYCODE_DPAD_DOWN_LEFT to MrdsIPCKeyboardKeyCode.KEYCODE_DPAD_DOWN_LEFT,
    KeyEvent.KEYCODE_DPAD_UP_RIGHT to MrdsIPCKeyboardKeyCode.KEYCODE_DPAD_UP_RIGHT,
    KeyEvent.KEYCODE_DPAD_DOWN_RIGHT to MrdsIPCKeyboardKeyCode.KEYCODE_DPAD_DOWN_RIGHT,
    KeyEvent.KEYCODE_MEDIA_SKIP_FORWARD to MrdsIPCKeyboardKeyCode.KEYCODE_MEDIA_SKIP_FORWARD,
    KeyEvent.KEYCODE_MEDIA_SKIP_BACKWARD to MrdsIPCKeyboardKeyCode.KEYCODE_MEDIA_SKIP_BACKWARD,
    KeyEvent.KEYCODE_MEDIA_STEP_FORWARD to MrdsIPCKeyboardKeyCode.KEYCODE_MEDIA_STEP_FORWARD,
    KeyEvent.KEYCODE_MEDIA_STEP_BACKWARD to MrdsIPCKeyboardKeyCode.KEYCODE_MEDIA_STEP_BACKWARD,
    KeyEvent.KEYCODE_SOFT_SLEEP to MrdsIPCKeyboardKeyCode.KEYCODE_SOFT_SLEEP,
    KeyEvent.KEYCODE_CUT to MrdsIPCKeyboardKeyCode.KEYCODE_CUT,
    KeyEvent.KEYCODE_COPY to MrdsIPCKeyboardKeyCode.KEYCODE_COPY,
    KeyEvent.KEYCODE_PASTE to MrdsIPCKeyboardKeyCode.KEYCODE_PASTE,
    KeyEvent.KEYCODE_SYSTEM_NAVIGATION_UP to MrdsIPCKeyboardKeyCode.KEYCODE_SYSTEM_NAVIGATION_UP,
    KeyEvent.KEYCODE_SYSTEM_NAVIGATION_DOWN to MrdsIPCKeyboardKeyCode.KEYCODE_SYSTEM_NAVIGATION_DOWN,
    KeyEvent.KEYCODE_SYSTEM_NAVIGATION_LEFT to MrdsIPCKeyboardKeyCode.KEYCODE_SYSTEM_NAVIGATION_LEFT,
    KeyEvent.KEYCODE_SYSTEM_NAVIGATION_RIGHT to MrdsIPCKeyboardKeyCode.KEYCODE_SYSTEM_NAVIGATION_RIGHT,
    KeyEvent.KEYCODE_ALL_APPS to MrdsIPCKeyboardKeyCode.KEYCODE_ALL_APPS,
    KeyEvent.KEYCODE_REFRESH to MrdsIPCKeyboardKeyCode.KEYCODE_REFRESH,
    KeyEvent.KEYCODE_THUMBS_UP to MrdsIPCKeyboardKeyCode.KEYCODE_THUMBS_UP,
    KeyEvent.KEYCODE_THUMBS_DOWN to MrdsIPCKeyboardKeyCode.KEYCODE_THUMBS_DOWN,
    KeyEvent.KEYCODE_PROFILE_SWITCH to MrdsIPCKeyboardKeyCode.KEYCODE_PROFILE_SWITCH,
    // Android key codes of F13 to F24
    326 to MrdsIPCKeyboardKeyCode.KEYCODE_F13,
    327 to MrdsIPCKeyboardKeyCode.KEYCODE_F14,
    328 to MrdsIPCKeyboardKeyCode.KEYCODE_F15,
    329 to MrdsIPCKeyboardKeyCode.KEYCODE_F16,
    330 to MrdsIPCKeyboardKeyCode.KEYCODE_F17,
    331 to MrdsIPCKeyboardKeyCode.KEYCODE_F18,
    332 to MrdsIPCKeyboardKeyCode.KEYCODE_F19,
    333 to MrdsIPCKeyboardKeyCode.KEYCODE_F20,
    334 to MrdsIPCKeyboardKeyCode.KEYCODE_F21,
    335 to MrdsIPCKeyboardKeyCode.KEYCODE_F22,
    336 to MrdsIPCKeyboardKeyCode.KEYCODE_F23,
    337 to MrdsIPCKeyboardKeyCode.KEYCODE_F24
)

/**
 * Reverse table from the IPC key code's integer value to the Android key code. It is keyed by Int
 * rather than by the enum because ipcKeyboardKeyCodeToAndroidKeyCode receives a raw integer from
 * the other side of the IPC boundary. Kotlin's default lazy builds it once, on the first inbound
 * key code lookup, under a lock, so concurrent first callers all see the same finished map and
 * later calls pay no construction cost. Outbound-only use never builds it.
 */
private val ipcToKeyboardMap: Map<Int, Int> by lazy {
  // associate walks the forward entries in insertion order and emits asInteger of each IPC value
  // to its Android key. If two entries produced the same integer, the later entry would overwrite
  // the earlier one, and only the last Android code would come back on the inbound path. With
  // distinct integers the round trip holds for every listed key: KeyEvent.KEYCODE_F13 becomes IPC
  // KEYCODE_F13, whose integer maps back to 326.
  keyboardToIPCMap
      .entries
      .associate { it.value.asInteger() to it.key }
}

/**
 * Converts an Android KeyEvent action into the IPC press action. Only an exact match on
 * ACTION_DOWN yields DOWN; every other integer, not just ACTION_UP, is reported as UP, so the
 * result is always one of those two values and never null.
 */
fun inputEventActionToMrdsIPCKeyboardPressAction(action: Int): MrdsIPCKeybordPressAction {
    // Plain integer equality against the KeyEvent constant; there is no range check, so unexpected
    // values still take the else branch.
    if (action == KeyEvent.ACTION_DOWN) {
      // A key press in Android terms is sent as DOWN.
      return MrdsIPCKeybordPressAction.DOWN
    } else {
      // Reached for ACTION_UP and also for ACTION_MULTIPLE or any other value, all of which
      // collapse into a release.
      return MrdsIPCKeybordPressAction.UP
    }
}

/**
 * Outbound key code conversion by a single map lookup, so it costs one hash probe and never builds
 * the reverse table. A listed code such as KeyEvent.KEYCODE_A returns IPC KEYCODE_A; a code with
 * no entry, for example -1, returns KEYCODE_MAX, so the result is never null. KEYCODE_MAX is not a
 * value in the forward table, so if it is later sent back through
 * ipcKeyboardKeyCodeToAndroidKeyCode it finds no reverse entry, unless some listed key shares its
 * integer, and comes out as 0.
 */
fun inputEventKeyCodeToMrdsIPCKeyboardKeyCode(inputKeyCode: Int): MrdsIPCKeyboardKeyCode =
    keyboardToIPCMap[inputKeyCode] ?: MrdsIPCKeyboardKeyCode.KEYCODE_MAX

/**
 * Inbound key code conversion; the first call triggers construction of ipcToKeyboardMap. The
 * argument must be the integer form produced by asInteger on the sending side, not an Android
 * code, or the lookup will match the wrong key or none. Any integer without an entry returns 0,
 * which is the value of KeyEvent.KEYCODE_UNKNOWN, so unrecognized keys arrive as the Android
 * unknown key rather than as an exception or null.
 */
fun ipcKeyboardKeyCodeToAndroidKeyCode(ipcKeyCode: Int): Int = ipcToKeyboardMap[ipcKeyCode] ?: 0

// An IPC press action of 0 becomes a key release, any other value a key press.
fun ipcKeyboardPressActionToAndroidAction(action: Int): Int {
  // The test is against zero only, so negative and large values count as a press just like 1: an
  // input of 1 or -5 yields ACTION_DOWN, and only 0 yields ACTION_UP. The result is always one of
  // those two KeyEvent actions, never ACTION_MULTIPLE.
  return if (action != 0) {
    // Every nonzero IPC value lands here, with no check that it matches a known press action.
    KeyEvent.ACTION_DOWN
  } else {
    // Only reached when the IPC value is exactly 0.
    KeyEvent.ACTION_UP
  }
}
