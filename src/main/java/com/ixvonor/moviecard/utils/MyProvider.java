/*
 * Subclass of FileProvider that adds no behaviour of its own.
 */
package com.ixvonor.moviecard.utils;

import androidx.core.content.FileProvider;

public class MyProvider extends FileProvider {

}
