package com.lorletix.ocui.view.theme
