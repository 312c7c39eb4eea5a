/*
 * Runs one round of a physics toy: eleven dynamic balls sit in a flask body loaded from a shape
 * file, and a tap or shake, allowed only when GameManager says the flask can play, throws them all
 * upward. Box2D sensor contacts then drive the round. The first sensor hit starts tracking the
 * first ball and pans the camera down, and the second schedules a bonus drawn from a weighted
 * table. Tapping the bonus grows it and calls recreateScene, which swaps the first ball for a new
 * one, resets the flags and installs a fresh contact listener. Between rounds a GameManager
 * callback shows either the clock text or the ramka sprite.
 */
package org.torvenix.puzzle.scene;

import android.util.Log;
import android.view.MotionEvent;
import android.widget.Toast;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Filter;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Manifold;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.andengine.engine.camera.SmoothCamera;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.MoveByModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.scene.background.SpriteBackground;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.extension.physics.box2d.FixedStepPhysicsWorld;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.util.modifier.IModifier;
import org.torvenix.puzzle.BonusRange;
import org.torvenix.puzzle.PhysicsEditorShapeLibrary;
import org.torvenix.puzzle.manager.GameManager;
import org.torvenix.puzzle.manager.ResourcesManager;
import org.torvenix.puzzle.manager.SceneManager;

public class GameScene extends BaseScene {


    private static final String TAG = "GameScene";
    /**
     * Order matters: index 0 is the ball whose mask becomes 0x04 after a throw, the one the update
     * handler watches and the one recreateScene replaces.
     */
    List<Sprite> balls;
    Sprite flask;


    private static final float GRAVITY_FORCE = -50;

    private int screenWidth;
    private int screenHeight;

    /**
     * Replaced in createScene before any ball exists, so balls are built with density 5,
     * elasticity 0 and friction 0 rather than these values.
     */
    FixtureDef BALL_FIX = PhysicsFactory.createFixtureDef(10, 0f, 1000f);


    private PhysicsWorld physicsWorld;
    Text time;

    /**
     * True from a throw until recreateScene; while it is set, updateTime leaves the clock and
     * ramka hidden.
     */
    private boolean isPlaying = false;
    Sprite box;
    Sprite ramka;


    /**
     * Set by the first throw of a round and cleared only by recreateScene, so each round takes one
     * throw.
     */
    boolean touched = false;
    /**
     * Count sensor contacts within a round: the first contact sets sensor1 and the second sets
     * sensor2.
     */
    boolean sensor1 = false;
    boolean sensor2 = false;


    @Override
    public void createScene() {
        screenWidth = 360;
        screenHeight = 360;
        BALL_FIX = PhysicsFactory.createFixtureDef(5, 0f, 0);

        ((SmoothCamera)camera).setCenterDirect(0, 0);

        // Physics must exist before createMain, which builds the flask and ball bodies in
        // physicsWorld.
        createPhysics();
        createBackground();
        createMain();

        isPlaying = false;

        GameManager.getInstance().setFlaskDelegate(new GameManager.FlaskUpdateInterface() {
            @Override
            public void onFlaskUpdated(boolean canPlay, final Calendar time) {
                if (!canPlay) {
                    // A Toast must be shown from the UI thread, so it is posted there.
                    activity.runOnUiThread(new Runnable() {
                        public void run() {
                            Toast.makeText(activity, "Unable connect to phone", Toast.LENGTH_SHORT).show();
                        }
                    });

                    // Stopping the engine halts scene updates. The timer then gives the toast 3000
                    // ms before the activity finishes, and cancels itself so its thread ends.
                    engine.stop();
                    Timer timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            timer.cancel();
                            activity.finish();
                        }
                    }, 3000);
                    GameManager.getInstance().setFlaskDelegate(null);

                }

                // Runs on every callback, including the one that reports the flask cannot play.
                updateTime(time);
            }
        });

        // Weighted table for createBonus: each entry pairs a percentage share with a bonus kind
        // and a count.
        range = new BonusRange[]{
                new BonusRange(10.53,Bonus.Life, 1),
                new BonusRange(26.32,Bonus.Life, 2),
                new BonusRange(10.53,Bonus.Life, 3),

                new BonusRange(10.53,Bonus.Napkin, 1),
                new BonusRange(10.53,Bonus.Napkin, 2),
                new BonusRange(5.26,Bonus.Napkin, 3),

                new BonusRange(6.32,Bonus.Shovel, 1),
                new BonusRange(2.11,Bonus.Shovel, 2),
                new BonusRange(1.05,Bonus.Shovel, 3),

                new BonusRange(3.16,Bonus.Hammer, 1),
                new BonusRange(2.11,Bonus.Hammer, 2),
                new BonusRange(1.05,Bonus.Hammer, 3),
                new BonusRange(10.53,Bonus.Coin, 50),
        };

        random = new Random();

        Log.e(TAG, "Bonuses check " + BonusRange.check(range));

    }

    BonusRange[] range;
    Random random;

    private void createPhysics() {
        // Steps 60 times per second with gravity 30 units downward, and bodies are never allowed
        // to sleep; registering the world as an update handler is what advances it.
        physicsWorld = new FixedStepPhysicsWorld(60, new Vector2(0, -30), false);
        registerUpdateHandler(physicsWorld);
    }

    /**
     * Acts only between rounds: it shows the clock when the flask cannot play and the ramka when
     * it can. The separator blinks with the seconds, so 3 min 8 s gives "03:08" and 3 min 9 s
     * gives "03 09", always five characters.
     */
    private void updateTime(Calendar calendar) {
        if (!isPlaying) {
            time.setVisible(!GameManager.getInstance().canFlaskPlay());
            ramka.setVisible(GameManager.getInstance().canFlaskPlay());

            if (!GameManager.getInstance().canFlaskPlay()) {
                String s = (calendar.get(Calendar.SECOND) %2 ==0)? ":" :" ";
                time.setText(String.format(Locale.getDefault(),"%02d%s%02d",calendar.get(Calendar.MINUTE),s,calendar.get(Calendar.SECOND)));
            }
        }
    }

    /**
     * Called when the bonus tap animation ends, and undoes a round so a new throw is possible.
     * setCenterDirect snaps the camera back to the origin, reversing the pan made in the contact
     * listener.
     */
    private void recreateScene(){

        ((SmoothCamera)camera).setCenterDirect(0, 0);
        // Only the first ball is replaced, since it is the one whose mask was switched to 0x04.
        // The new ball is appended, so a different ball becomes balls.get(0) next round. Its body
        // and connector leave the world with it.
        PhysicsConnector connector = physicsWorld.getPhysicsConnectorManager().findPhysicsConnectorByShape(balls.get(0));
        physicsWorld.unregisterPhysicsConnector(connector);
        physicsWorld.destroyBody(connector.getBody());
        detachChild(balls.get(0));
        balls.remove(0);
        createBall(0,0);
        unregisterTouchArea(bonus);
        detachChild(bonus);
        bonus = null;

        touched = false;
        sensor1 = false;
        sensor2 = false;
        // The previous listener was cleared on the second sensor hit, so a new one is installed
        // now that the flags are reset.
        physicsWorld.setContactListener(createContactListener());

        isPlaying = false;

        // Reapplies z order so the box, clock and ramka (z 1) stay drawn over the newly added ball
        // (z 0).
        sortChildren();
    }

    @Override
    public void onBackKeyPressed() {

    }

    @Override
    public SceneManager.SceneType getSceneType() {
        return SceneManager.SceneType.SCENE_GAME;
    }

    @Override
    public void disposeScene() {
        // Drops the callback set in createScene, which touches this scene's sprites.
        GameManager.getInstance().setFlaskDelegate(null);
    }

    private void createBackground() {
        // With screenWidth 360 the background is centred at (180, 180) and scaled by 1.5.
        Sprite background = new Sprite(screenWidth / 2, screenWidth / 2, resourcesManager.gameBackgroundRegion, vbom);
        background.setScale(1.5f);
        SpriteBackground back = new SpriteBackground(background);
        setBackground(back);
    }

    private void createMain() {


        ITextureRegion flaskRegion = resourcesManager.gameFlaskRegion;
        // With screenHeight 360 the flask centre is at y = 160 minus half its texture height,
        // which puts its top edge at y = 160.
        flask = new Sprite(0, (-flaskRegion.getHeight() / 2) + (screenHeight / 3) + 40, flaskRegion, vbom);
        final PhysicsEditorShapeLibrary shapeLibrary = new PhysicsEditorShapeLibrary();
        shapeLibrary.open(this.activity, "2.xml");
        // Builds the flask's physics body from the "apparat" shape in 2.xml and binds it to the
        // flask sprite.
        shapeLibrary.createBody("apparat", flask, physicsWorld);
        attachChild(flask);


        // All eleven balls start at the origin inside the flask, and the solver pushes the
        // overlapping bodies apart.
        balls = new ArrayList<>();
        float x  = 0;
        float y = 0;
        createBall(x, y);
        createBall(x, y);
        createBall(x, y);
        createBall(x, y);
        createBall(x, y);
        createBall(x, y);
        createBall(x, y);
        createBall(x, y);
        createBall(x, y);
        createBall(x, y);
        createBall(x, y);

        // Places the box so its bottom edge is 35 units above the flask's bottom edge, and z 1
        // draws it over the balls.
        float dY = flask.getY() - flask.getHeight() / 2 + resourcesManager.gameBoxRegion.getHeight() / 2 + 35;
        box = new Sprite(0, dY, resourcesManager.gameBoxRegion, vbom);
        box.setZIndex(1);
        attachChild(box);

        // The initial "23:54" also fixes the text's capacity at five characters, which the
        // formatted clock fills exactly.
        time = new Text(0, screenHeight / 8, ResourcesManager.getInstance().mFont, "23:54", vbom);


        attachChild(time);
        time.setZIndex(1);

        ramka = new Sprite(0, screenHeight / 8, resourcesManager.gameRamkaRegion, vbom);
        registerTouchArea(ramka);
        ramka.setZIndex(1);
        attachChild(ramka);


        // Each loop moves the ramka by +20, -50, +50 and -20 (net 0, so it never drifts) over 0.75
        // s, then rests for 2 s.
        ramka.registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(
                new MoveByModifier(0.2f, 0, 20),
                new MoveByModifier(0.3f, 0, -50),
                new MoveByModifier(0.15f, 0, 50),
                new MoveByModifier(0.1f, 0, -20),
                new DelayModifier(2)
        )));


        physicsWorld.setContactListener(createContactListener());

        sortChildren();
    }

    private void createBall(float x, float y) {
        Sprite ball = new Sprite(x, y, resourcesManager.getRandomBall(), vbom);
        ball.setScale(0.8f, 0.8f);

        final Body body = PhysicsFactory.createCircleBody(physicsWorld, ball, BodyDef.BodyType.DynamicBody, BALL_FIX);
        Filter filter = body.getFixtureList().get(0).getFilterData();
        // Box2D lets two fixtures collide only when each one's mask shares a bit with the other's
        // category. Mask 0x01|0x02 therefore lets a ball meet fixtures in categories 1 and 2,
        // including other balls that keep the default category 1.
        filter.maskBits = 0x01 | 0x02;
        body.getFixtureList().get(0).setFilterData(filter);
        ball.setZIndex(0);

        attachChild(ball);

        // The connector copies the body's position to the sprite but not its rotation.
        physicsWorld.registerPhysicsConnector(new PhysicsConnector(ball, body, true, false));
        balls.add(ball);
    }


    @Override
    public boolean onSceneTouchEvent(TouchEvent pSceneTouchEvent) {
        // Once a round has started, or play is barred, touches fall through to the default
        // handling; that is how a later tap reaches the bonus's touch area.
        if (touched || !GameManager.getInstance().canFlaskPlay()) {
            return super.onSceneTouchEvent(pSceneTouchEvent);
        }
        if (pSceneTouchEvent.getMotionEvent().getAction() != MotionEvent.ACTION_DOWN) {
            return super.onSceneTouchEvent(pSceneTouchEvent);
        }

        makeSomeNoise();
        touched = true;


        // Returning false after starting a throw means this down press is not reported as handled.
        return false;
    }


    private void makeSomeNoise() {
        if (!touched && GameManager.getInstance().canFlaskPlay()){
            touched = true;
            isPlaying = true;
            ramka.setVisible(false);
            time.setVisible(false);

            // Every ball is thrown up and to the right with velocity (25, 65).
            for (Sprite ball : balls) {
                Body body = physicsWorld.getPhysicsConnectorManager().findBodyByShape(ball);
                body.setLinearVelocity(25, 65);

            }

            // After one second only the first ball's mask changes, and the other balls keep
            // colliding as before.
            registerEntityModifier( new DelayModifier(1, new IEntityModifier.IEntityModifierListener() {
                @Override
                public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {

                }

                @Override
                public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                    // Let the first ball collide only with the sensor category
                    Body body = physicsWorld.getPhysicsConnectorManager().findBodyByShape(balls.get(0));
                    Fixture fixture =  body.getFixtureList().get(0);
                    Filter filter = fixture.getFilterData();
                    filter.maskBits = 0x04;
                    fixture.setFilterData(filter);

                }
            }));
        }
    }

    /**
     * Kept in a field so the anonymous handler can unregister itself.
     */
    IUpdateHandler updateHandler;

    private ContactListener createContactListener() {
        return new ContactListener() {
            @Override
            public void beginContact(Contact contact) {
                final Fixture fixtureA = contact.getFixtureA();
                final Fixture fixtureB = contact.getFixtureB();

                // Contacts between two non-sensor fixtures are ignored. Any contact involving a
                // sensor counts, whichever bodies meet it.
                if (!fixtureA.isSensor() && !fixtureB.isSensor()) {
                    return;
                }


                if (sensor1) {
                    sensor2 = true;
                } else {
                    sensor1 = true;
                }

                if (!sensor2) {

                    // Checks ball 0 each frame: once its y climbs more than 1 unit above the
                    // previous frame's value, the ball is pushed sideways at (15, 0) and the
                    // handler removes itself. lastY starts at 0, so a ball already above y = 1 on
                    // the first frame triggers at once.
                    updateHandler = new IUpdateHandler() {
                        float lastY = 0;

                        @Override
                        public void onUpdate(float pSecondsElapsed) {
                            Sprite ball = balls.get(0);
                            if (ball.getY() - lastY > 1) {
                                Body body = physicsWorld.getPhysicsConnectorManager().findBodyByShape(ball);
                                body.setLinearVelocity(15, 0);
                                Log.e(TAG,"updateHandler" + unregisterUpdateHandler(updateHandler));
                            } else {
                                lastY = ball.getY();
                            }
                        }

                        @Override
                        public void reset() {

                        }
                    };


                    registerUpdateHandler(updateHandler);


                    
                    // SmoothCamera eases to y = -(160 + half the flask texture height), below the
                    // flask.
                    float dY = -(ResourcesManager.getInstance().gameFlaskRegion.getHeight() / 2) - (screenHeight / 3) - 40;
                    camera.setCenter(0, dY);
                } else {
                    // The bonus appears 0.8 s after the second sensor hit.
                    GameScene.this.registerEntityModifier(new DelayModifier(0.8f, new IEntityModifier.IEntityModifierListener() {
                        @Override
                        public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {

                        }

                        @Override
                        public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {

                            createBonus();

                        }
                    }));

                    // Removing the listener stops further contacts from being counted until
                    // recreateScene installs a new one.
                    physicsWorld.setContactListener(null);



                }
            }

            @Override
            public void endContact(Contact contact) {

            }

            @Override
            public void preSolve(Contact contact, Manifold oldManifold) {

            }

            @Override
            public void postSolve(Contact contact, ContactImpulse impulse) {

            }
        };
    }

    Sprite bonus;

    private void createBonus(){

        // Draws a value in [0, 100) and lets BonusRange map it to one table entry.
        BonusRange range = BonusRange.getBonus(this.range, this.random.nextDouble() * 100);
        int count = range.getCount();


        // The bonuses list is indexed by enum ordinal, so its textures must follow the order of
        // Bonus.
        ITextureRegion bonusRegion = resourcesManager.bonuses.get(range.getBonus().ordinal());
        float dY = box.getY() - 15;
        Log.e(TAG,bonusRegion.getHeight() + "");
        bonus = new Sprite(0,dY,bonusRegion,vbom){

            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                if(pSceneTouchEvent.isActionDown()){
                    // Tapping the bonus blows it up to 10x over 0.4 s and then starts a new round.
                    // It takes one tap only.
                    unregisterTouchArea(bonus);
                    bonus.registerEntityModifier(new ScaleModifier(0.4f,1,10){
                        @Override
                        protected void onModifierFinished(IEntity pItem) {
                            super.onModifierFinished(pItem);
                            recreateScene();
                        }
                    });
                }

                // Returns true for every event on the bonus, so any touch on it counts as handled.
                return true;
            }
        };

        // A small sprite carries the drawn count as text, shown at the bonus's side.
        Sprite kol = new Sprite(100,10, resourcesManager.bonusKolRegion, vbom);
        bonus.attachChild(kol);
        kol.setScale(0.7f,0.7f);

        Text countText = new Text(40,40,resourcesManager.mFont,String.valueOf(count),vbom);
        kol.attachChild(countText);

        registerTouchArea(bonus);
        attachChild(bonus);




        // The bonus pops from scale 0 to 1.2, then settles to 0.95 and then 1, over 0.9 s in all.
        bonus.registerEntityModifier(new SequenceEntityModifier(
                new ScaleModifier(0.5f,0,1.2f),
                new ScaleModifier(0.3f,1.2f,0.95f),
                new ScaleModifier(0.1f,0.95f,1f)
        ));


        // Reports the bonus kind's ordinal and count to GameManager as soon as the bonus appears,
        // before it is tapped.
        GameManager.getInstance().useFlask(range.getBonus().ordinal(), count);



    }

    @Override
    public void onShake() {
        // A shake starts a throw under the same conditions as a touch.
        if (!touched && GameManager.getInstance().canFlaskPlay()) {
            makeSomeNoise();
        }
    }

    /**
     * Order matters: the ordinal selects the bonus texture and is passed to useFlask, so
     * reordering the values changes both.
     */
    public enum Bonus{
        Napkin,
        Shovel,
        Hammer,
        Life,
        Coin;
    }
}
