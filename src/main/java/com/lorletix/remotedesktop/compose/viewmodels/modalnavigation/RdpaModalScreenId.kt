/*
 * Names each screen the modal can show. updateCurrentScreenId looks these names up with valueOf.
 */
package com.lorletix.remotedesktop.compose.viewmodels.modalnavigation

enum class RdpaModalScreenId {

DEVICE_LIST,
PROMPT_SETUP_MQRD,
UNIFIED_SETUP_MRLINK_APP,
UNIFIED_SETUP_MQRD_APP,
MRLINK_EMAIL_SENT,

DEVICE_SETUP,

UPGRADE_MSFT,
OFFLINE,
CONNECTION_CHALLENGE
}
