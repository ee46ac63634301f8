/*
 * Draws a live wallpaper of a rose bouquet that turns on a table, with optional floating particle
 * shapes around it. create reads the stored choices (petal color, particle shape, turn speed,
 * effect on or off) and loads textures and meshes. resize builds the camera, and offsetChange
 * swings it as the home screen scrolls. The camera exists only once resize has run, so render and
 * offsetChange depend on that order. Each render sleeps, moves a millisecond clock forward and
 * draws the frame. resume reloads the petal texture or the particle shape when the settings
 * screens have set the matching changed flag.
 */
package com.elrerel.rosebouquetfree;

import android.content.Context;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g3d.loaders.obj.ObjLoader;
import com.eightbitmage.gdxlw.LibdgxWallpaperApp;

import java.io.InputStream;

public class ValentinesRoseWallpaper extends LibdgxWallpaperApp
{
    //////////////CONTEXT///////////
    Context context;
    ///////////////FRAME RATE/////////
    private long fpsStartTime = 0;
    /**
     * Frames drawn since fpsStartTime. Because fpsStartTime starts at 0, the first frame logs a
     * count at once.
     */
    private long numFrames = 0;
    ///////CAMERA///////////////
    private PerspectiveCamera camera;
    ///////MESH//////////
    private Mesh roseBody, rosePetals, roseShadow, sprite, table;
    /////TEXTURES/////////
    private Texture roseBodyTexture, rosePetalsTexture, tableTexture;
    /////////////ANIMATION//////////////
    private float rotationSpeed;
    /**
     * Animation clock in milliseconds. Each frame moves it forward by FPScap, not by real elapsed
     * time, so the turn and the particles advance 30 ms per drawn frame however long that frame
     * really took.
     */
    private long milliCounter = 1, time;
    private float angleInDegrees;
    ///////FILE HANDLERS/////////
    private FileHandle rosePetalsFile;
    ////////CAMERA XYZ INITIAL POSITION/////////
    private float cameraX = 0, cameraY = 25, cameraZ = 100;
    ////////////PARTICLE SYSTEM FOR FLOATING HEARTS//////////
    private ParticleSystem heartsSystem;
    ////////////FPS LIMITER////////
    private long FPScap = 30;
    //////////PREFERENCES////////////
    private Preferences prefs, prefsPetalColor, colorChanged, fxShape, shapeChanged, prefsRotSpeed;
    /**
     * Placeholder only. create replaces it with the stored speed, which defaults to 15.
     */
    private int userDefSpeed = 50;

    @Override
    public void create()
    {
            //////////////PREFERENCES//////////////////////////////
                prefs = Gdx.app.getPreferences("wallpaperPrefs");
                prefsPetalColor = Gdx.app.getPreferences("prefPetalColor");
                colorChanged = Gdx.app.getPreferences("colorChanged");
                fxShape = Gdx.app.getPreferences("fxShape");
                shapeChanged = Gdx.app.getPreferences("shapeChanged");
                prefsRotSpeed = Gdx.app.getPreferences("prefRotSpeed");
                colorChanged.putBoolean("colorChanged", false);
                ////////ROTATION SPEED//////////////
                rotSpeedControl();
            /////////TEXTURES/////////
            rosePetalsFile = Gdx.files.internal("data/rose_petal_red.tga");
            // The stored color name becomes part of the file path. For example, "red" loads
            // data/rose_petal_red.tga.
            setPetalTexture(prefsPetalColor.getString("prefPetalColor", "red"));
            setFXshape(fxShape.getString("fxShape", "heart"));
            FileHandle roseBodyFile = Gdx.files.internal("data/rose_texture.tga");
            roseBodyTexture = new Texture(roseBodyFile);
            FileHandle tableTextureFile = Gdx.files.internal("data/table_texture.png");
            tableTexture = new Texture(tableTextureFile);
            ////////MESHES///////
            rosePetals = ObjLoader.loadObj(Gdx.files.internal("data/rose_petals.obj").read(), true);
            roseBody = ObjLoader.loadObj(Gdx.files.internal("data/rose_body.obj").read(), true);
            table = ObjLoader.loadObj(Gdx.files.internal("data/table_obj.obj").read(), true);
            roseShadow = ObjLoader.loadObj(Gdx.files.internal("data/rose_shadow_obj.obj").read(), true);
            ///PARTICLE SYSTEM///
            heartsSystem = new ParticleSystem(sprite, roseBodyTexture);

            ////////////GL SETTINGS//////////////////
            Gdx.gl.glEnable(GL10.GL_DEPTH_TEST);
            Gdx.gl.glEnable(GL10.GL_ALPHA_TEST);
            Gdx.gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_NICEST);
            // With culling off, both faces of thin meshes such as petals are drawn.
            Gdx.gl.glDisable(GL10.GL_CULL_FACE);

    }

    private void rotSpeedControl()
    {
        userDefSpeed = prefsRotSpeed.getInteger("prefRotSpeed", 15);
    }

    private void setPetalTexture(String color)
    {
        // Any stored color name is used as it is, so a matching .tga must exist under data/. The
        // caller disposes the previous texture first, as resume does.
        rosePetalsFile = Gdx.files.internal("data/rose_petal_"+color+".tga");
        rosePetalsTexture = new Texture(rosePetalsFile);
    }

    private void setFXshape(String shape)
    {
        // A shape name such as "star" loads data/star_shape.obj. The particle system is then
        // rebuilt so it uses the new mesh.
        sprite = ObjLoader.loadObj(Gdx.files.internal("data/" + shape + "_shape.obj").read(), true);
        heartsSystem = new ParticleSystem(sprite, roseBodyTexture);
    }

    @Override
    public void render()
    {
        ///////////FRAME RATE/////////
        numFrames++;

        // Once more than 1000 ms have passed, numFrames holds the frames drawn in that window. It
        // is logged and then reset.
        if (System.currentTimeMillis() - fpsStartTime > 1000)
        {
            float fps = numFrames;
            Gdx.app.log("FPS", "FPS: " + fps);
            fpsStartTime = System.currentTimeMillis();
            numFrames = 0;
        }
        ////////////ANIMATION/////////////////////////////////////////
        ///////////////////////////////////////////////////////
        try
        {
            // Sleeping a fixed 30 ms per frame limits the frame rate. The clock then moves forward
            // by the same amount.
            Thread.sleep(FPScap);
            milliCounter += FPScap;
            // Milliseconds per full turn, following the speed bar smoothly. Speed 0 gives
            // 303000 ms and speed 100 gives 3000 ms; the +1 keeps it from dividing by zero.
            rotationSpeed = 1000*(101f/(userDefSpeed+1)) * 3;

            // Gives the position within the current turn. At speed 50 a turn lasts 1000*(101/51)*3
            // ≈ 5941.2 ms, so a clock of 9000 gives 9000 % 5941.2 ≈ 3058 ms and an angle of
            // 360/5941.2*3058 ≈ 185.3 degrees.
            time = (long)(milliCounter % (rotationSpeed+0.001f));
            angleInDegrees = (360f / rotationSpeed) * time;
        }

        catch (InterruptedException e)
        {
            Gdx.app.log("ERROR", "CALCULATING FPS LIMIT");
        }


        Gdx.gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
        Gdx.gl.glDisable(GL10.GL_CULL_FACE);
        Gdx.gl.glEnable(GL10.GL_TEXTURE_2D);
        Gdx.gl.glEnable(GL10.GL_BLEND);
        camera.update();
        // Loads the projection and view set up in resize or offsetChange.
        camera.apply(Gdx.gl10);
        //////////SPECIAL FX MOVING HEARTS//////////////
        roseBodyTexture.bind();
        // The settings screen's hearts checkbox writes this flag. When it is absent, the effect is
        // drawn.
        if(prefs.getBoolean("wallpaperPrefs", true))
        {
            Gdx.gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
            // Particles are driven by the same 30 ms-step clock as the rose's turn.
            heartsSystem.draw(milliCounter);
        }
        /////////TABLE/////////////////
        Gdx.gl10.glColor4f(1, 1, 1, 1);
        tableTexture.bind();
        table.render(GL10.GL_TRIANGLES);
        /////////////////////////////////////////

        Gdx.gl10.glPopMatrix();
        Gdx.gl10.glPopMatrix();
        Gdx.gl10.glPopMatrix();
        Gdx.gl10.glPopMatrix();
        // Saves the matrix so the bouquet rotations and the shadow lift below are undone by the
        // pop after the shadow.
        Gdx.gl10.glPushMatrix();
        Gdx.gl10.glColor4f(1, 1, 1, 1);
        // Turns the whole bouquet around the Y axis. The angle grows each frame and wraps at one
        // full turn.
        Gdx.gl10.glRotatef(angleInDegrees, 0, -1, 0 );

        ///////////ROSE BODY/////////////
        Gdx.gl10.glAlphaFunc(GL10.GL_GREATER, 0f);
        roseBodyTexture.bind();
        roseBody.render(GL10.GL_TRIANGLES);
        //////////ROSE PETALS///////////
        rosePetalsTexture.bind();

        rosePetals.render(GL10.GL_TRIANGLES);
        ///////////ROSE BODY - BOUGET 2//////////
        Gdx.gl10.glRotatef(120, 0, 1, 0 );
        roseBodyTexture.bind();
        roseBody.render(GL10.GL_TRIANGLES);
        //////////ROSE PETALS///////////////
        rosePetalsTexture.bind();
        rosePetals.render(GL10.GL_TRIANGLES);
        ///////////ROSE BODY - BOUGET 3//////////////
        Gdx.gl10.glRotatef(120, 0, 1, 0 );
        roseBodyTexture.bind();
        roseBody.render(GL10.GL_TRIANGLES);
        //////////ROSE PETALS///////////
        rosePetalsTexture.bind();
        
        rosePetals.render(GL10.GL_TRIANGLES);
        ////////////ROSE SHADOW//////////////////////
        Gdx.gl10.glTranslatef(0, 0.5f, 0);

        Gdx.gl.glEnable(GL10.GL_BLEND);
        // The shadow is drawn with alpha blending so it shades the table under it.
        Gdx.gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
        roseBodyTexture.bind();
        roseShadow.render(GL10.GL_TRIANGLES);
        Gdx.gl10.glPopMatrix();
        Gdx.gl10.glTranslatef(0, -0.5f, 0);
        /////////////////////////////////////////
        Gdx.gl.glDisable(GL10.GL_TEXTURE_2D);

        capFrameRate(30);

    }

    void capFrameRate(float fps)
    {
    float now = 0;
    float last = 0;
     //call this at the end of your rendering function
    float wait = 1 / fps;

    float diff = System.currentTimeMillis() - last;
    if(diff < wait)
    {
        try
        {

            Thread.sleep((long) (wait-diff));
        }

        catch (InterruptedException e)
        {
            Gdx.app.log("ERROR", "IN FRAME RATE LIMIT CODE");
        }

    }
    now = System.currentTimeMillis();
    }

    @Override
    public void resize(int width, int height)
    {
      // Example: 480x800 gives a ratio of 0.6, so the viewport is 1.2 by 2 with a 45 degree field
      // of view.
      final float ratio = (float)width / (float)height;
      // A new camera is made on each resize. It takes its position from cameraX/Y/Z, so the last
      // scroll position is kept.
      camera = new PerspectiveCamera(45, 2f * ratio, 2f);
      camera.near = 1f;
      camera.far = 100000f;
      Gdx.app.log("CameraX",String.valueOf(cameraX));
      Gdx.app.log("CameraZ",String.valueOf(cameraZ));
      camera.position.x = cameraX;
      camera.position.y = cameraY;
      camera.position.z = cameraZ;
      camera.lookAt(0, 5f, 0);
      Gdx.app.log("WALLPAPER", "resize()");

    }

    @Override
    public void pause()
    {
        Gdx.app.log("WALLPAPER", "pause()");
    }

    @Override
    public void resume()
    {
        // The petal texture is reloaded when the flag is true or absent. The old texture is
        // disposed first and the flag is then cleared and flushed, so the next resume does not
        // reload it again.
        if(colorChanged.getBoolean("colorChanged",true))
            {
                rosePetalsTexture.dispose();
                setPetalTexture(prefsPetalColor.getString("prefPetalColor", "red"));
                colorChanged.putBoolean("colorChanged",false);
                colorChanged.flush();
            }
        // Unlike the color flag, an absent value here counts as false, so the shape is reloaded
        // only after the flag is set. The stored name chooses one of three shape files.
        if(shapeChanged.getBoolean("shapeChanged"))
        {
            InputStream stream = null;
            if("heart".equals(fxShape.getString("fxShape", "heart")))
            {
                stream = Gdx.files.internal("data/heart_shape.obj").read();
            }
            else if("star".equals(fxShape.getString("fxShape")))
            {
                stream = Gdx.files.internal("data/star_shape.obj").read();
            }
            else if("face".equals(fxShape.getString("fxShape")))
            {
                stream = Gdx.files.internal("data/face_shape.obj").read();
            }
            sprite = ObjLoader.loadObj(stream, true);
            // The old system is reset before it is replaced by one built on the new sprite.
            heartsSystem.reset();
            heartsSystem  = new ParticleSystem(sprite,roseBodyTexture);

            shapeChanged.putBoolean("shapeChanged", false);
            shapeChanged.flush();
        }
        // Reads the stored speed again, so a speed changed while the wallpaper was hidden takes
        // effect on return.
        rotSpeedControl();
      // Turns depth and alpha testing back on, as create did, when the wallpaper comes back.
      Gdx.gl.glEnable(GL10.GL_DEPTH_TEST);
      Gdx.gl.glEnable(GL10.GL_ALPHA_TEST);
      Gdx.app.log("WALLPAPER", "resume()");

    }

    @Override
    public void dispose()
    {
        Gdx.app.log("WALLPAPER", "dispose()");
        // Frees the GPU textures and meshes loaded in create, setPetalTexture and setFXshape.
        roseBodyTexture.dispose();
        rosePetalsTexture.dispose();
        tableTexture.dispose();
        roseBody.dispose();
        rosePetals.dispose();
        roseShadow.dispose();
        table.dispose();
        sprite.dispose();
    }

    @Override
    public void offsetChange(float xOffset, float yOffset, float xOffsetStep,
            float yOffsetStep, int xPixelOffset, int yPixelOffset)
    {
                // move the camera along an arc around the bouquet as the home screen scrolls
                cameraX = -60f + xOffset *120f;
                // Worked values: xOffset 0 gives (-60, 10, 80), 0.5 gives (0, 47.5, 100) and 1
                // gives (60, 85, 80).
                cameraY = 10f + xOffset * 75f;
                camera.position.x = cameraX;
                camera.position.y = cameraY;


                // The two branches make z rise from 80 to 100 at the center and then fall back to
                // 80. Both give 100 at 0.5, so the path has no jump.
                if(xOffset<=0.5f)
                {
                    cameraZ = 80f + xOffset * 40f;
                    camera.position.z = cameraZ;
                }

                if(xOffset>0.5f)
                {
                    cameraZ = 120f - xOffset * 40f;
                    camera.position.z = cameraZ;
                }

                // Aims the camera at the bouquet again after it moves, matching the target used in
                // resize.
                camera.lookAt(0, 5f, 0);
    }
}
