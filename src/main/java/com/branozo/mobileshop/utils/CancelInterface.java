package com.branozo.mobileshop.utils;

/**
 * Declares three no-argument callbacks, selectWrong, otherResion and msgError, for an implementer
 * to handle.
 */
public interface CancelInterface {

        void selectWrong();

        void otherResion();

        void msgError();

}
