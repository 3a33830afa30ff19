/*
 * Name, url and description of the gift that openBox emits; Serializable.
 */
package com.teldafen.anchortask.dto

import java.io.Serializable

data class BoxGiftInfo(
        val name: String,
        val url: String,
        val desc: String
) : Serializable
