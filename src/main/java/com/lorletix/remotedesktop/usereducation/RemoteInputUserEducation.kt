/*
 * Adds the remote input education, which uses only the base seen-flag rules.
 */
package com.lorletix.remotedesktop.usereducation

class RemoteInputUserEducation : UserEducation(EducationType.RemoteInput) {}
