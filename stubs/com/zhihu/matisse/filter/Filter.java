// Stand-in for Matisse's Filter (not served by any registry here): the base of the app's
// GifSizeFilter. The Matisse stand-in drops a picked file when a filter whose constraint types
// include the file's type does not accept it.
package com.zhihu.matisse.filter;

import com.zhihu.matisse.MimeType;

import java.util.Set;

public abstract class Filter {

    /** The file types this filter judges; files of other types pass it. */
    public abstract Set<MimeType> constraintTypes();

    /** Whether the picked file at path may be returned. */
    public abstract boolean accept(String path);
}
