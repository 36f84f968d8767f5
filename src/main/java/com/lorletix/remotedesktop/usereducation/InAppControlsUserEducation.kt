/*
 * Adds the in-app controls education, which uses only the base seen-flag rules.
 */
package com.lorletix.remotedesktop.usereducation

class InAppControlsUserEducation : UserEducation(EducationType.InAppControls) {}
