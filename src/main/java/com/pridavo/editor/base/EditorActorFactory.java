package com.pridavo.editor.base;

import com.badlogic.gdx.Gdx;
import com.pridavo.actors.ActorBase;
import com.pridavo.actors.ActorFactoryBase;
import com.pridavo.game.AssetRepository;

/**
 * Creates the editor's actors. EditorActor.Type has no types yet, so there is nothing to create.
 */
public class EditorActorFactory extends ActorFactoryBase {

    public EditorActorFactory(AssetRepository repository) {
        super(repository);
    }

    @Override
    public ActorBase create(ActorBase.TypeBase type) {
        Gdx.app.error("EditorActorFactory", "Unknown actor type: " + type);
        return null;
    }
}
