package com.opensource.svgaplayer

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.Registry
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.ResourceDecoder
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.resource.SimpleResource
import com.bumptech.glide.module.GlideModule
import java.io.InputStream

/**
 * The app's Glide set-up for the SVGAPlayer stand-in: decodes a stand-in .svga stream into an
 * SVGAVideoEntity, so Glide.with(..).as(SVGAVideoEntity::class.java) loads one. AndroidManifest.xml
 * declares this module.
 */
class SVGAGlideModule : GlideModule {
    override fun applyOptions(context: Context, builder: GlideBuilder) {}

    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        registry.append(InputStream::class.java, SVGAVideoEntity::class.java, object : ResourceDecoder<InputStream, SVGAVideoEntity> {
            override fun handles(source: InputStream, options: Options) = true

            override fun decode(source: InputStream, width: Int, height: Int, options: Options): Resource<SVGAVideoEntity> =
                SimpleResource(SVGAVideoEntity.read(source))
        })
    }
}
