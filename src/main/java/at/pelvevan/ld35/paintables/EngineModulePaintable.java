/*
 * Module visual for an engine with an animated exhaust. A trapezoid flame is rotated 180° and
 * offset down by an eighth of the size. A flickering glow sits on its own layer just under the
 * module, and a sprite trail on the glow layer runs only while thrust is above 0.3. update
 * reshapes the flame every frame, scaled by flame_amount and zeroed when damaged. setFlameAmount
 * stores the thrust and starts or stops the trail when the value crosses 0.3.
 */
package at.pelvevan.ld35.paintables;

import at.pelvevan.ld35.Repository;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.pridavo.game.AssetRepository;
import com.pridavo.gfx.AdvancedSprite;
import com.pridavo.gfx.AutoHidingSpriteTrack;
import com.pridavo.gfx.SpriteTrack;
import com.pridavo.meshsprite.TrapezoidGradientOnBottom;
import com.pridavo.paintables.elements.Element;
import com.pridavo.paintables.layers.Layer;

public class EngineModulePaintable extends ModulePaintableBase
{
	private static final float FLAME_LENGTH_ANIMATION_FACTOR = 0.2f;
	private static final float FLAME_WIDTH_ANIMATION_FACTOR = 0.4f;

	private TrapezoidGradientOnBottom flame;

	private Sprite           sprite_flicker;
	private SpriteTrack      sprite_track;

	private float flame_length;
	private float flame_width;
	private float flame_animation_progress;
	private float flame_amount = 0.3f;

	private Layer   flicker_layer;
	private Element element_flame;
	private Element element_flicker;
	private Element element_sprite_track;

	public EngineModulePaintable( AssetRepository repository, float size )
	{
		super( repository, size );

		TextureAtlas texture_atlas = repository.getTextureAtlas( Repository.TextureAtlasId.GAME );

		// The flicker layer is kept one z step under the normal layer. setOnTop re-applies this
		// after the base call, which may move the normal layer.
		flicker_layer = addNormalLayer( normal_layer.getZ() - 1 );

		sprite_flicker = new AdvancedSprite( texture_atlas.findRegion( "shadow" ), size * 2.0f );
		sprite_flicker.setColor( 1.0f, 0.9f, 0.3f, 0.4f );
		element_flicker = flicker_layer.add( sprite_flicker );
		element_flicker.setFixedColor( true );

		Sprite sprite = texture_atlas.createSprite( "module_engine" );
		sprite.setSize( size, size );
		sprite.setOrigin( size / 2.0f, size / 2.0f );

		sprite_track = new AutoHidingSpriteTrack( texture_atlas.findRegion( "shadow" ), size, 40, size / 4.0f, 0.4f );
		sprite_track.setColor( 1.0f, 0.9f, 0.2f, 0.15f );

		element_sprite_track = glow_layer.add( sprite_track );
		element_sprite_track.setManuallyStarted( true );
		element_sprite_track.setFixedColor( true );

		flame_length = sprite.getHeight();
		flame_width = sprite.getWidth() / 1.8f;

		flame = new TrapezoidGradientOnBottom( texture_atlas.findRegion( "engine_flame" ), flame_length, flame_width, flame_width );
		// A random start phase keeps several engines from pulsing in step.
		flame_animation_progress = MathUtils.random( 100.0f );

		element_flame = normal_layer.add( flame ).setRelativeRotation( 180.0f ).setRelativePosition( 0.0f, -size / 8.0f );
		element_flame.setFixedColor( true );

		normal_layer.add( sprite );

		// The field starts at 0.3, which counts as inactive, so this call to 0.2 leaves the trail
		// untouched.
		setFlameAmount( 0.2f );
	}

	@Override
	public void setOnTop( boolean on_top )
	{
		super.setOnTop( on_top );
		flicker_layer.setZ( normal_layer.getZ() - 1 );
	}

	@Override
	protected int getDefaultZ()
	{
		return super.getDefaultZ() + 10;
	}

	@Override
	protected float getGlowScale()
	{
		return 1.4f;
	}

	@Override
	public void update( float delta )
	{
		super.update( delta );

		flame_animation_progress += delta;

		// A damaged engine gets scale 0, which hides the flame and flicker while their animation
		// phase keeps advancing.
		float flame_scale = (damaged ? 0.0f : 1.0f);

		// Length swings ±20% with sin(t·30), and end width swings ±40% at twice that rate. With
		// flame_length 1, a sine peak gives a length of 1.2.
		float new_flame_length = flame_length * (1.0f + MathUtils.sin( flame_animation_progress * 30.0f ) * FLAME_LENGTH_ANIMATION_FACTOR);
		float new_flame_end_width = flame_width * (1.0f + MathUtils.sin( flame_animation_progress * 60.0f ) * FLAME_WIDTH_ANIMATION_FACTOR);
		flame.setSize( new_flame_length, flame_width, new_flame_end_width );

		element_flame.setRelativeScale( flame_scale * flame_amount );

		// Flicker scale ranges from 0.8 to 1.0 of flame_amount. The flicker is also moved down by
		// flame_amount·size/2: thrust 0.5 on size 2 gives −0.5.
		element_flicker.setRelativeScale( flame_scale * flame_amount * (0.9f + MathUtils.sin( flame_animation_progress * 30.0f ) * 0.1f) );
		element_flicker.setRelativePosition( 0.0f, -flame_amount * size / 2.0f );
	}

	public void setFlameAmount( float flame_amount )
	{
		// Only crossing 0.3 in either direction touches the trail: 0.2→0.5 starts it, 0.5→0.2
		// stops it, and 0.4→0.6 does nothing.
		boolean old_flame_active = (this.flame_amount > 0.3f);
		boolean new_flame_active = (flame_amount > 0.3f);

		this.flame_amount = flame_amount;

		if( old_flame_active != new_flame_active )
			element_sprite_track.setStopped( !new_flame_active );
	}
}
