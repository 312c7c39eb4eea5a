/*
 * Shows a cash screen with up to four coins, a progress bar and a countdown, updated by
 * GameManager. createScene builds sprites from ResourcesManager's cash regions, places the coins
 * for the state derived from the current coin count, and registers a callback with GameManager.
 * Each callback posts work to the engine's update thread that recomputes the state, drops in a
 * newly reached coin or repositions every coin, redraws the bar and shows or hides the timer.
 * Touching any coin slides the shown coins away and calls GameManager.useCoins.
 */
package org.torvenix.puzzle.scene;

import android.util.Log;
import android.widget.Toast;

import java.util.Calendar;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.camera.SmoothCamera;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.MoveByModifier;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.util.GLState;
import org.andengine.util.adt.color.Color;
import org.torvenix.puzzle.GameActivity;
import org.torvenix.puzzle.manager.GameManager;
import org.torvenix.puzzle.manager.SceneManager;

public class CashScene extends BaseScene {
    private static final String TAG = "CashScene";


    /**
     * Slot i holds the coin for the State with ordinal i+1, so Coin1 is at 0 and Coin4 at 3.
     */
    CoinHolder[] playerCoins;

    Font mFont;
    Text textProgress;
    Sprite progress;
    float progressPercent = 0;
    Sprite border;
    Text text;

    /**
     * Must be set before createMain, because createCoin reads it to choose each coin's starting y.
     */
    State currentState;

    enum State {
        Time, Coin1, Coin2, Coin3, Coin4
    }

    /**
     * Splits maxCoins into quarters with integer division. With maxCoins 20 the step is 5: 1 to 5
     * coins give Coin1, 6 to 10 Coin2, 11 to 15 Coin3, 16 or more Coin4, and zero or negative
     * counts give Time. Below 4 the step is 0, so any positive count gives Coin4.
     */
    State getCurrentState(int coins, int maxCoins) {
        State st = State.Time;
        if(coins == 0) {
            st = State.Time;
        } else if(coins > 0) {
            int step = maxCoins / 4;
            if(coins > step * 3) {
                st = State.Coin4;
            } else if(coins > step * 2) {
                st = State.Coin3;
            } else if(coins > step) {
                st = State.Coin2;
            } else {
                st = State.Coin1;
            }
        }
        return st;
    }

    @Override
    public void createScene() {
        playerCoins = new CoinHolder[4];
        currentState = getCurrentState(GameManager.getInstance().getCurrentCoins(), GameManager.getInstance().getMaxCashCoins());

        FontFactory.setAssetBasePath("");
        // A private purple font at size 25, used only for the count label; the countdown text uses
        // ResourcesManager.mFont.
        ITexture fontTexture = new BitmapTextureAtlas(((GameActivity) activity).getTextureManager(), 256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        mFont = FontFactory.createFromAsset(engine.getFontManager(), fontTexture, activity.getAssets(), "KiddyKittyBold.otf",
                25, true,
                new Color(0.4941176470588235f, 0.09803921568627451f, 0.7411764705882353f).getARGBPackedInt());
        mFont.load();

        ((SmoothCamera)camera).setCenterDirect(0, 0);

        createBackground();
        createMain();

        GameManager.getInstance().setCashDelegate(new GameManager.CashUpdateInterface() {
            @Override
            public void onCashUpdated(final boolean update, boolean canPlay, final int coins, final int maxCashCoins, final Calendar timeToNext) {
                // Toast must be shown on the UI thread, hence runOnUiThread. The engine then
                // stops, the activity finishes after 3000 ms and the delegate is cleared; the
                // update-thread work below is still posted for this call.
                if (!canPlay) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(activity, "Unable connect to phone", Toast.LENGTH_SHORT).show();
                        }
                    });
                    engine.stop();
                    Timer timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            timer.cancel();
                            activity.finish();
                        }
                    }, 3000);
                    GameManager.getInstance().setCashDelegate(null);
                }
                engine.runOnUpdateThread( new Runnable(){
                    @Override
                    public void run() {
                        final State newState = getCurrentState(coins, maxCashCoins);
                        // With update set, every coin snaps to the place the new state gives it.
                        // Otherwise only the coin for a newly reached state slides from y -400
                        // down to its slot over 0.8 seconds: going from Coin1 to Coin3 animates
                        // only the Coin3 coin, and Time or an unchanged state animates nothing.
                        if(update) {
                            setCoinVisibility(newState);

                        } else {
                            if(newState != currentState && newState != State.Time) {
                                CoinHolder coin = playerCoins[newState.ordinal() - 1];
                                coin.coin.registerEntityModifier(new MoveModifier(0.8f, coin.x, -400, coin.x, coin.y) {
                                    @Override
                                    protected void onModifierStarted(IEntity pItem) {
                                        super.onModifierStarted(pItem);
                                    }
                                });
                            }
                        }
                        currentState = newState;
                        // The cast makes the division fractional, so 6 of 20 gives 0.3 rather than
                        // 0.
                        progressPercent = (float)coins / maxCashCoins;
                        drawProgress(coins, maxCashCoins);

                        if(coins > 0) {
                            border.setVisible(false);
                            text.setVisible(false);
                        } else {
                            // The separator blinks: even seconds show a colon and odd seconds a
                            // space, so 4 min 8 s reads 04:08 and 4 min 7 s reads 04 07.
                            boolean showDoubleDot = (timeToNext.get(Calendar.SECOND) % 2) == 0;
                            text.setText(String.format(Locale.getDefault(), "%02d%s%02d",
                                    timeToNext.get(Calendar.MINUTE), showDoubleDot ? ":" : " ",
                                    timeToNext.get(Calendar.SECOND)));
                            border.setVisible(true);
                            text.setVisible(true);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onBackKeyPressed() {
    }

    @Override
    public SceneManager.SceneType getSceneType() {
        return SceneManager.SceneType.SCENE_CASH;
    }

    @Override
    public void disposeScene() {
        // Removes this scene's callback from GameManager, then frees the private font, which
        // unloadGameResources does not cover.
        GameManager.getInstance().setCashDelegate(null);
        mFont.unload();
    }

    private void createBackground() {
        Sprite back = new Sprite(0, 0, resourcesManager.cashBackgroundRegion, vbom) {
            @Override
            protected void preDraw(GLState pGLState, Camera pCamera) {
                super.preDraw(pGLState, pCamera);
                pGLState.enableDither();
            }
        };
        // A z index of -2 with sortChildren keeps the background behind the other children.
        back.setZIndex(-2);
        attachChild(back);
        sortChildren();
    }

    private void drawProgress(int now, int max) {
        // The region is copied so that narrowing its width leaves the shared cashProgressRegion
        // unchanged.
        ITextureRegion textureRegion = resourcesManager.cashProgressRegion.deepCopy();
        float originalWidth = resourcesManager.cashProgressRegion.getWidth();
        float width = originalWidth * progressPercent;
        textureRegion.setTextureWidth(width);
        if(progress != null) {
            detachChild(progress);
        }
        // With width 217: at 100% x is 0 + 30 = 30, the backing's x; at 50% the width is 108.5 and
        // x is -54.25 + 45 = -9.25; at 0% x is -108.5 + 60 = -48.5.
        progress = new Sprite(-(originalWidth - width) / 2 + (2.0f - progressPercent) * 30, -80, textureRegion, vbom);
        progress.setScale(0.8f, 0.8f);
        attachChild(progress);

        if(textProgress != null) {
            detachChild(textProgress);
        }
        // Replaced, not edited, on each call; 6 of 20 shows 06/20.
        textProgress = new Text(30, -82, mFont, String.format("%02d/%02d", now, max), vbom);
        attachChild(textProgress);
        sortChildren();
    }

    private void createMain() {
        Sprite cash = new Sprite(-60, -60, resourcesManager.cashRegion, vbom);
        cash.setScale(0.4f, 0.4f);
        cash.setZIndex(1);
        attachChild(cash);

        Sprite progressBack = new Sprite(30, -80, resourcesManager.cashProgressBackRegion, vbom);
        progressBack.setScale(0.8f, 0.8f);
        attachChild(progressBack);

        border = new Sprite(0, 60, resourcesManager.cashTimeRegion, vbom);
        border.setScale(0.8f, 0.8f);
        attachChild(border);

        playerCoins[0] = createCoin(0, 80, State.Coin1);
        playerCoins[1] = createCoin(20, 60, State.Coin2);
        playerCoins[2] = createCoin(-10, 40, State.Coin3);
        playerCoins[3] = createCoin(10, 20, State.Coin4);

        // The first callback replaces this text; its font is the size-30 one that
        // loadCashResources loads.
        text = new Text(0, 23, resourcesManager.mFont, "10:00", vbom);
        attachChild(text);
        sortChildren();
    }

    /**
     * A coin is placed at its slot once the state has reached the coin's own state, and parked at
     * y -400 otherwise. For Coin2, coins 0 and 1 are placed and coins 2 and 3 are parked; for Time
     * all four are parked.
     */
    void setCoinVisibility(State state) {
        Log.e(TAG, "setCoinVisibility");
        for(CoinHolder coin : playerCoins) {
            if(state.ordinal() >= coin.state.ordinal()) {
                coin.coin.setPosition(coin.x, coin.y);
            } else {
                coin.coin.setPosition(coin.x, -400);
            }
        }
    }

    /**
     * The coin starts at y -400 unless currentState has already reached st. A z index of 5 minus
     * the ordinal runs from 4 for Coin1 down to 1 for Coin4, so earlier coins draw above later
     * ones. Parked coins are registered as touch areas too.
     */
    CoinHolder createCoin(int x, int y, State st) {
        int coinY = -400;
        if(currentState.ordinal() >= st.ordinal()) {
            coinY = y;
        }
        Sprite coin = new Sprite(x, coinY, resourcesManager.cashCoinRegion, vbom) {
            @Override
            public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
                coinClicked();
                return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
            }
        };
        coin.setScale(0.8f, 0.8f);
        attachChild(coin);
        coin.setZIndex(5 - st.ordinal());
        registerTouchArea(coin);
        return new CoinHolder(coin, x, y, st);
    }

    void coinClicked() {
        // Every coin reached by currentState moves 400 along y over 0.8 seconds; useCoins is
        // called at once, not after the move.
        for(CoinHolder coin : playerCoins) {
            if(currentState.ordinal() >= coin.state.ordinal()) {
                coin.coin.registerEntityModifier(new MoveByModifier(0.8f, 0, 400));
            }
        }
        GameManager.getInstance().useCoins();
    }

    class CoinHolder {
        Sprite coin;
        int x;
        int y;
        State state;

        public CoinHolder(Sprite coin, int x, int y, State state) {
            this.coin = coin;
            this.x = x;
            this.y = y;
            this.state = state;
        }
    }
}
