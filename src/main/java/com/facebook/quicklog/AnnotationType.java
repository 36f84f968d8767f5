package com.facebook.quicklog;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Type codes of annotation values: 1 string, 2 int, 3 long, 4 string array, 5 int array, 6 double,
 * 7 double array, 8 boolean, 9 boolean array, 10 long array.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface AnnotationType {
  int STRING = 1;
  int INT = 2;
  int LONG = 3;
  int STRING_ARRAY = 4;
  int INT_ARRAY = 5;
  int DOUBLE = 6;
  int DOUBLE_ARRAY = 7;
  int BOOLEAN = 8;
  int BOOLEAN_ARRAY = 9;
  int LONG_ARRAY = 10;
}
