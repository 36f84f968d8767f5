package com.lorletix.common.intentutils
