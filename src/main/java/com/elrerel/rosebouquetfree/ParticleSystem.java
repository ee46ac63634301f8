package com.elrerel.rosebouquetfree;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.Texture;

import java.util.Random;

/**
 * The floating shapes over the bouquets: a fixed number of sprites that rise from y -50, fade in,
 * and start again at the bottom once they have risen out of view. They move by the wallpaper's
 * animation clock, not by wall-clock time.
 */
public class ParticleSystem
{
    private static final int SPRITE_COUNT = 20;
    /** Units risen per millisecond of the animation clock. */
    private static final float RISE_PER_MILLI = 0.02f;
    /** Alpha gained per millisecond, so a sprite is fully visible after two seconds. */
    private static final float FADE_PER_MILLI = 1f / 2000f;
    /** Above this height a sprite is out of view. */
    private static final float TOP = 150f;

    private final Mesh shape;
    // May be null: create() builds a first system before its textures are loaded.
    private final Texture texture;
    private final Random gen = new Random();
    final Sprite[] sprites = new Sprite[SPRITE_COUNT];
    // The clock at the previous draw; -1 until the first draw.
    private long lastMillis = -1;

    public ParticleSystem(Mesh shape, Texture texture)
    {
        this.shape = shape;
        this.texture = texture;
        reset();
    }

    /** Makes all the sprites start over at the bottom. */
    public void reset()
    {
        for (int i = 0; i < sprites.length; i++)
        {
            sprites[i] = newSprite();
        }
    }

    private Sprite newSprite()
    {
        Sprite sprite = new Sprite(gen);
        // Rose to pink shades.
        sprite.colorR = 1f;
        sprite.colorG = 0.1f + 0.4f * gen.nextFloat();
        sprite.colorB = 0.3f + 0.4f * gen.nextFloat();
        return sprite;
    }

    public void draw(long milliCounter)
    {
        long elapsed = lastMillis < 0 ? 0 : milliCounter - lastMillis;
        lastMillis = milliCounter;
        GL10 gl = Gdx.gl10;
        for (int i = 0; i < sprites.length; i++)
        {
            Sprite sprite = sprites[i];
            sprite.y += RISE_PER_MILLI * elapsed;
            sprite.colorAlpha = Math.min(1f, sprite.colorAlpha + FADE_PER_MILLI * elapsed);
            if (sprite.y > TOP)
            {
                sprite = sprites[i] = newSprite();
            }
            gl.glPushMatrix();
            gl.glRotatef(sprite.angle, 0, 1, 0);
            gl.glTranslatef(0, sprite.y, sprite.z);
            gl.glScalef(sprite.scale, sprite.scale, sprite.scale);
            gl.glColor4f(sprite.colorR, sprite.colorG, sprite.colorB, sprite.colorAlpha);
            if (texture != null)
            {
                texture.bind();
            }
            shape.render(GL10.GL_TRIANGLES);
            gl.glPopMatrix();
        }
    }
}
