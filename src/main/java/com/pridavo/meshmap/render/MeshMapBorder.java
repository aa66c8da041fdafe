package com.pridavo.meshmap.render;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Rectangle;
import com.pridavo.meshsprite.QuadBorder;

/**
 * The MeshMapBorder class is used to render a border around the map.
 */

public class MeshMapBorder {

    private QuadBorder border;

    private Sprite sprite_top_left;
    private Sprite sprite_top_right;
    private Sprite sprite_bottom_right;
    private Sprite sprite_bottom_left;

    /**
     *
     * @param texture_border A single-cell texture used to render the border.
     * @param atlas_region_corner A corner image (the image will be used four times to render all corners).
     * @param border_size The size of the border to paint.
     */
    public MeshMapBorder (Texture texture_border,
                          TextureAtlas.AtlasRegion atlas_region_corner,
                          float border_size) {

        border = new QuadBorder(texture_border, border_size);

        // Corner sprites are four times the border thickness, e.g. border_size 0.5 gives 2 x 2
        // corners.
        float corner_size = border_size*4;
        sprite_top_left = new Sprite(atlas_region_corner);
        sprite_top_left.setSize(corner_size, corner_size);
        // The origin is the sprite's top-left point, so rotation pivots there, and setVertices
        // puts that point exactly on a border vertex.
        sprite_top_left.setOrigin(0, corner_size);
        // The copies keep the region, size and origin; each further -90 step turns the same image
        // clockwise onto the next corner.
        sprite_top_right = new Sprite(sprite_top_left);
        sprite_top_right.setRotation(-90);
        sprite_bottom_right = new Sprite(sprite_top_left);
        sprite_bottom_right.setRotation(-180);
        sprite_bottom_left = new Sprite(sprite_top_left);
        sprite_bottom_left.setRotation(-270);
    }

    /**
     * The border will be placed around the given rectangle.
     * @param rectangle A rectangle representing the interior range of the border.
     */
    public void setMapRectangle (Rectangle rectangle) {

        // Grows the rectangle by 0.2 world units on every side and passes the corners clockwise
        // from top left, e.g. x 0, width 10 gives -0.2 and 10.2.
        setVertices (
                rectangle.x - 0.2f, rectangle.y + rectangle.height + 0.2f,
                rectangle.x + rectangle.width + 0.2f, rectangle.y + rectangle.height + 0.2f,
                rectangle.x + rectangle.width + 0.2f, rectangle.y - 0.2f,
                rectangle.x - 0.2f, rectangle.y - 0.2f
        );
    }

    public void setVertices (float tlx, float tly,
                             float trx, float tr_y,
                             float brx, float bry,
                             float blx, float bl_y) {

        border.setVertices(tlx, tly, trx, tr_y, brx, bry, blx, bl_y);

        // Subtracting the origin places each sprite's pivot on its vertex, whatever its rotation.
        sprite_top_left.setPosition(tlx - sprite_top_left.getOriginX(),
                tly - sprite_top_left.getOriginY());
        sprite_top_right.setPosition(trx - sprite_top_right.getOriginX(),
                tr_y - sprite_top_right.getOriginY());
        sprite_bottom_right.setPosition(brx - sprite_bottom_right.getOriginX(),
                bry - sprite_bottom_right.getOriginY());
        sprite_bottom_left.setPosition(blx - sprite_bottom_left.getOriginX(),
                bl_y - sprite_bottom_left.getOriginY());
    }

    /**
     * Draws the border.
     * @param spriteBatch SpriteBatch
     */
    public void draw (SpriteBatch spriteBatch){

        // The band goes first so the corner sprites cover its ends.
        border.draw(spriteBatch);

        sprite_top_left.draw(spriteBatch);
        sprite_top_right.draw(spriteBatch);
        sprite_bottom_right.draw(spriteBatch);
        sprite_bottom_left.draw(spriteBatch);
    }
}
