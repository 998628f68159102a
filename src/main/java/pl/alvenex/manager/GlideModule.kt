/*
 * Marks this class as the app's Glide module, so Glide's annotation processor generates the app's
 * Glide API.
 */
package pl.alvenex.manager

import com.bumptech.glide.module.AppGlideModule

@com.bumptech.glide.annotation.GlideModule
class GlideModule : AppGlideModule()
