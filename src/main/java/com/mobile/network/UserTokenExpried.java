/*
 * An empty class with no fields or methods, so it holds no state.
 */
package com.mobile.network;

public class UserTokenExpried
{
}
