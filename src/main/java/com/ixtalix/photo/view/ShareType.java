package com.ixtalix.photo.view;

/**
 * The ShareType enum.
 */
public enum ShareType {

    /**
     * The TYPE_SINA.
     */
    TYPE_SINA,
    /**
     * The TYPE_WX.
     */
    TYPE_WX,
    /**
     * The TYPE_PY.
     */
    TYPE_PY;
}
