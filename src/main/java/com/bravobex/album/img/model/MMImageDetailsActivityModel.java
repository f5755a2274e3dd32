/*
 * Empty model for the image details contract; it declares no methods.
 */
package com.bravobex.album.img.model;

import com.bravobex.album.img.contract.MMImageDetailsContract;

public class MMImageDetailsActivityModel implements MMImageDetailsContract.MMImageDetailsActivityModel {
    
}
