package com.lorletix.rdss
