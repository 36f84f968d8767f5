package com.lorletix.questappperf.scrollperf
