/*
 * Draws a parallax starfield behind the game. 100 positions between 0 and 3000 are generated once
 * and reused. draw renders three layers at scales 0.75, 0.5 and 0.25, and each layer shifts with
 * the camera by its scale. Each star is wrapped into the current view, so stars tile endlessly.
 */
package at.pelvevan.ld35.world;

import at.pelvevan.ld35.Repository;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.FloatArray;
import com.pridavo.game.AssetRepository;
import com.pridavo.gfx.AdvancedSprite;

public class Space {
    private static final int TOTAL_STAR_COUNT = 100;
    private Camera camera;
    private AdvancedSprite sprite;
    private float rotation;
    private float speed = 1.0f;
    private FloatArray x_positions = new FloatArray();
    private FloatArray y_positions = new FloatArray();
    
    public Space(AssetRepository repository, Camera camera) {
        this.camera = camera;
        
        TextureAtlas texture_atlas = repository.getTextureAtlas(Repository.TextureAtlasId.GAME);

        sprite = new AdvancedSprite(texture_atlas.findRegion("shadow2"), 0.5f);
        sprite.setColor(1.0f, 0.95f, 0.85f, 1.0f);
        
        for (int idx=0; idx<TOTAL_STAR_COUNT; idx++) {
            x_positions.add(MathUtils.random(3000.0f));
            y_positions.add(MathUtils.random(3000.0f));
        }
    }
    
    public void draw(SpriteBatch sprite_batch) {
        drawLayer(sprite_batch, 0.75f);
        drawLayer(sprite_batch, 0.5f);
        drawLayer(sprite_batch, 0.25f);
    }
    
    private void drawLayer(SpriteBatch sprite_batch, float scale) {
        sprite.setRotation(rotation);
        // speed stretches only the x scale; it stays 1.0 here.
        sprite.setScale(scale * speed, scale);
        // Alpha is 1 - scale: the 0.75 layer draws at 0.25 alpha and the 0.25 layer at 0.75.
        sprite.setAlpha(1.0f - scale);
        
        // Each layer moves at scale times the camera's speed, which gives the depth effect.
        float x_offset = -camera.getX() * scale;
        float y_offset = -camera.getY() * scale;
        
        // Smaller scales draw more stars: 0.75 gives floor(43.75) = 43, 0.5 gives 62 and 0.25
        // gives 81. All layers read from index 0 of the same arrays.
        int star_count = MathUtils.floor(TOTAL_STAR_COUNT * (0.25f + (1.0f-scale)*0.75f));
        
        for (int idx=0; idx<star_count; idx++) {
            float x = (x_positions.get(idx) * scale) + x_offset;
            float y = (y_positions.get(idx) * scale) + y_offset;
            
            // wrap star positions into the visible area
            x %= camera.getWidth();
            // Java's % keeps the dividend's sign, so negative results need the width or height
            // added to land in [0, size).
            y %= camera.getHeight();
            if (x < 0.0f) {
                x += camera.getWidth();
            }
            if (y < 0.0f) {
                y += camera.getHeight();
            }
            
            // Shifts from view-relative to world coordinates.
            x += camera.getLeftX();
            y += camera.getBottomY();
            
            sprite.setPositionCentered(x, y);
            sprite.draw(sprite_batch);
        }
    }
}
