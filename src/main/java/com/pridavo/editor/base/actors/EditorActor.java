package com.pridavo.editor.base.actors;

import com.pridavo.actors.ActorBase;

/**
 * An actor placed by the editor.
 */
public abstract class EditorActor implements ActorBase {

    /**
     * The editor's actor types; the editor places no actors yet.
     */
    public static enum Type implements ActorBase.TypeBase {
    }
}
