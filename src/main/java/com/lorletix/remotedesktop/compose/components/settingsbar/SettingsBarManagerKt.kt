package com.lorletix.remotedesktop.compose.components.settingsbar
