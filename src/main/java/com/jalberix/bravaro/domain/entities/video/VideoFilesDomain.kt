/*
 * Pairs an optional URL with its tags; as a plain class, it compares by reference, not by value.
 */
package com.jalberix.bravaro.domain.entities.video

class VideoFilesDomain(val url: String?, val tags: List<VideoFilesTagsDomain>)
