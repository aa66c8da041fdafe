/*
 * Draws a rocket projectile: its sprite, a yellow glow, a trail behind it and a flame mesh whose
 * length and far width flicker on each update. All four sit on one layer at z 500, added in the
 * order glow, trail, flame, sprite. Every size derives from the sprite's scaled height, so
 * changing the region or the divisor of 40 resizes the whole effect. The getters expose the
 * sprite, glow and trail for positioning.
 */
package at.pelvevan.ld35.paintables;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.pridavo.gfx.AdvancedSprite;
import com.pridavo.meshsprite.TrapezoidGradientOnBottom;
import com.pridavo.paintables.Paintable;
import com.pridavo.paintables.layers.Layer;

public class Rocket extends Paintable {

    private Layer layer;
    
    private AdvancedSprite sprite;
    
    private AdvancedSprite sprite_glow;
    
    private AdvancedSprite sprite_trail;
    
    private TrapezoidGradientOnBottom flame;
    
    private float flame_length;
    
    private float flame_width;
    
    private float flame_animation_progress;

    public Rocket(TextureAtlas texture_atlas, String region_name) {
        // Region pixels are divided by 40, so an 80×20 region becomes 2×0.5 units.
        float sprite_scale = getSpriteScale(texture_atlas);
        
        layer = addNormalLayer(500);
        TextureRegion texture_region = texture_atlas.findRegion(region_name);
        sprite = new AdvancedSprite(texture_region);
        sprite.setSizeAndCenter(
                (texture_region.getRegionWidth() / sprite_scale),
                (texture_region.getRegionHeight() / sprite_scale)
                );

        // The glow is square, four sprite heights on each side.
        sprite_glow = new AdvancedSprite(texture_atlas.findRegion("shadow2"));
        sprite_glow.setSizeAndCenter(
                sprite.getHeight() * 4.0f,
                sprite.getHeight() * 4.0f);
        sprite_glow.setColor(1.0f, 0.9f, 0.0f, 0.35f);
        
        sprite_trail = new AdvancedSprite(texture_atlas.findRegion("projectile_rocket_trail"));
        // The trail is seven heights long and one high. Its origin is the right end's midpoint, so
        // it stretches backward from where it is placed.
        sprite_trail.setSize(sprite.getHeight() * 7.0f, sprite.getHeight());
        sprite_trail.setOrigin(sprite_trail.getWidth(), sprite_trail.getHeight() / 2f);

        // For a 0.5-high sprite the flame's base length is 1.0 and both widths are 0.5.
        flame_length = sprite.getHeight() * 2.0f;
        flame_width = sprite.getHeight();
        flame = new TrapezoidGradientOnBottom(texture_atlas.findRegion("projectile_rocket_flame"), flame_length, flame_width, flame_width);

        layer.add(sprite_glow);
        layer.add(sprite_trail);
        // Turned 90 relative to the rocket and shifted by minus the sprite's origin x.
        layer.add(flame)
            .setRelativeRotation(90)
            .setRelativePosition(0 - sprite.getOriginX(), 0);
        layer.add(sprite);
    }
    
    private float getSpriteScale(TextureAtlas texture_atlas) {
        return 40.0f;
    }
    
    @Override
    public void update(float delta) {
        super.update(delta);

        // Accumulated time drives two sine waves; sin accepts any value, so the counter is never
        // wrapped.
        flame_animation_progress += delta;
        // Length swings ±40% at 30 rad/s and the last width ±60% at 60 rad/s. A base length of 1.0
        // ranges from 0.6 to 1.4, and a width of 0.5 ranges from 0.2 to 0.8.
        flame.setSize(
                flame_length * (1 + MathUtils.sin(flame_animation_progress * 30.0f) * 0.4f),
                flame_width,
                flame_width  * (1 + MathUtils.sin(flame_animation_progress * 60.0f) * 0.6f));
    }

    public AdvancedSprite getSprite() {
        return sprite;
    }

    public AdvancedSprite getGlow() {
        return sprite_glow;
    }

    public AdvancedSprite getTrail() {
        return sprite_trail;
    }

}
