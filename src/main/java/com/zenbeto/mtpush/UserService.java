/*
 * Declares an empty public class with no fields or methods.
 */
package com.zenbeto.mtpush;

public class UserService {
}
