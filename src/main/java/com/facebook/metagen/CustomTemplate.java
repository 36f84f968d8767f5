package com.facebook.metagen;

public @interface CustomTemplate {

  /**
   * the actual Java file's content is what we handlebars here.
   */
  String fileTemplate() default "";

  String fileNameFormat() default "";

  /**
   * Name of the metadata writer that processes the template.
   */
  String metadataWriter();
}
