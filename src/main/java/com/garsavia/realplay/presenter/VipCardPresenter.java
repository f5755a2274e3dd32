/*
 * Declares an empty presenter class with no fields or methods.
 */
package com.garsavia.realplay.presenter;

public class VipCardPresenter {
}
