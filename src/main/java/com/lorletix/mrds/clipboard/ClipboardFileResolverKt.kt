package com.lorletix.mrds.clipboard
