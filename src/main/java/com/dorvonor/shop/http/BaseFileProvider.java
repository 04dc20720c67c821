/*
 * Exposes files through the AndroidX FileProvider with no added behaviour.
 */
package com.dorvonor.shop.http;

import androidx.core.content.FileProvider;

public class BaseFileProvider extends FileProvider {
}
