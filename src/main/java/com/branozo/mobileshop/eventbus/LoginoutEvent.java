/*
 * Has no fields or methods; an instance signals by its type alone.
 */
package com.branozo.mobileshop.eventbus;

public class LoginoutEvent {
}
