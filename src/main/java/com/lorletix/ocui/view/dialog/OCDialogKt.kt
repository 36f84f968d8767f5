package com.lorletix.ocui.view.dialog
