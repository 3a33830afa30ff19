package com.opensource.svgaplayer

import java.io.IOException
import java.io.InputStream
import java.util.Properties

/**
 * Stand-in for SVGAPlayer's SVGAVideoEntity: only the animation's length. A stand-in .svga file
 * holds two lines, "frames=N" and "fps=N".
 */
class SVGAVideoEntity(val frames: Int, val fps: Int) {
    companion object {
        @Throws(IOException::class)
        fun read(input: InputStream): SVGAVideoEntity {
            val properties = Properties().apply { load(input) }
            val frames = properties.getProperty("frames")?.toIntOrNull()
            val fps = properties.getProperty("fps")?.toIntOrNull()
            if (frames == null || fps == null || frames <= 0 || fps <= 0) {
                throw IOException("not a stand-in svga file")
            }
            return SVGAVideoEntity(frames, fps)
        }
    }
}
