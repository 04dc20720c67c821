// Stand-in for Matisse's GlideEngine (not served by any registry here). It loads the thumbnails of
// Matisse's own picker screen; the stand-in opens the platform picker, which draws its own, so
// the app only constructs it and passes it to SelectionCreator.imageEngine.
package com.zhihu.matisse.engine.impl;

public class GlideEngine {
}
