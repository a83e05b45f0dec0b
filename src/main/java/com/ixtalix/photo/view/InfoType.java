package com.ixtalix.photo.view;

/**
 * One constant per kind of user info field.
 */
public enum InfoType {

    TYPE_HEAD, TYPE_NICKNAME, TYPE_AGE, TYPE_SEX, TYPE_DESCRIPTION, TYPE_EMOTIONS, TYPE_HOTLINE,
}
