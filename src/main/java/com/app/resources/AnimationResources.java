/*
 * Holds one named animation identifier as a static integer field.
 */
package com.app.resources;

public final class AnimationResources {

    private AnimationResources() {
    }

    public static int queue_animation = 2131755010;
}
