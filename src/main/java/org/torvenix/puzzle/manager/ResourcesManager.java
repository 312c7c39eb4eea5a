/*
 * Holds one shared set of engine references plus the textures and font that scenes read through
 * public fields. prepareManager must store the context, engine, activity, camera and buffer
 * manager first, because load and loadGameFonts read them. Each public load method points the
 * bitmap factory at one asset folder, loads every image onto its own atlas through load, then
 * builds mFont at a size of its own. unloadGameResources releases every recorded atlas and the
 * font, whichever load method created them.
 */
package org.torvenix.puzzle.manager;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.andengine.engine.Engine;
import org.andengine.engine.camera.Camera;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.adt.color.Color;
import org.torvenix.puzzle.GameActivity;

public class ResourcesManager {
    private final static ResourcesManager INSTANCE = new ResourcesManager();
    public VertexBufferObjectManager vbom;
    public Camera camera;
    public Engine engine;
    public GameActivity activity;
    private Context context;

    public ITextureRegion gameFlaskRegion;
    public ITextureRegion gameBackgroundRegion;
    public List<ITextureRegion> textureBalls;
    public ITextureRegion gameBoxRegion;
    public ITextureRegion gameRamkaRegion;

    public ITextureRegion bonusKolRegion;
    public List<ITextureRegion> bonuses;

    public ITextureRegion phoneBackgroundRegion;
    public ITextureRegion phoneRegion;
    public ITextureRegion phoneCircleRegion;
    public ITextureRegion phoneBorderRegion;
    public ITextureRegion phoneTextRegion;
    public ITextureRegion phoneCoinRegion;

    public ITextureRegion cashBackgroundRegion;
    public ITextureRegion cashRegion;
    public ITextureRegion cashProgressBackRegion;
    public ITextureRegion cashProgressRegion;
    public ITextureRegion cashCoinRegion;
    public ITextureRegion cashTimeRegion;

    /**
     * Replaced by every loadGameFonts call, so it holds the font of the latest load: 30 for cash,
     * 20 for phone, 40 for game.
     */
    public Font mFont;

    /**
     * Every atlas that load() creates is recorded here, and unloadGameResources releases
     * exactly this list.
     */
    List<BitmapTextureAtlas> loaded = new ArrayList<>();

    /**
     * The atlas is exactly w by h and the image is placed at 0,0, so the file must fit inside
     * those pixels. The name resolves against the last asset base path set on the factory. The
     * atlas is sent to the GPU and recorded in loaded before the region is returned.
     */
    private ITextureRegion load(int w, int h, String name) {
        BitmapTextureAtlas gameTextureAtlas = new BitmapTextureAtlas(activity.getTextureManager(), w, h,
                TextureOptions.BILINEAR);
        ITextureRegion result = BitmapTextureAtlasTextureRegionFactory.createFromAsset(gameTextureAtlas, activity, name, 0,
                0);
        gameTextureAtlas.load();
        loaded.add(gameTextureAtlas);
        return result;
    }

    public void loadCashResources() {
        // The base path is static factory state, so it must be set before these calls or the names
        // would resolve in whatever folder an earlier loader left.
        BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("cash/");

        cashBackgroundRegion = load(320, 320, "back.png");
        cashRegion = load(265, 240, "cash.png");
        cashProgressBackRegion = load(217, 69, "progress_back.png");
        cashProgressRegion = load(217, 69, "progress.png");
        cashCoinRegion = load(159, 110, "coin.png");
        cashTimeRegion = load(164, 156, "time.png");

        loadGameFonts(30);
    }

    public void loadPhoneResources() {
        BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("phone/");

        // Same pattern as the cash set, but from phone/, so coin.png here is phone/coin.png.
        phoneBackgroundRegion = load(320, 320, "fon.png");
        phoneRegion = load(217, 170, "phone.png");
        phoneCircleRegion = load(264, 264, "circle.png");
        phoneBorderRegion = load(277, 96, "border.png");
        phoneTextRegion = load(237, 42, "text.png");
        phoneCoinRegion = load(159, 110, "coin.png");

        loadGameFonts(20);
    }

    public void loadGameResources() {
        loadGameGraphics();

        loadGameFonts(40);

        loadGameAudio();
    }

    /**
     * Files come from gfx/. Every region sits alone on an atlas sized to its image, made by load().
     */
    private void loadGameGraphics() {
        BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");

        gameFlaskRegion = load(320, 960, "apparat.png");
        gameBackgroundRegion = load(320, 320, "back.png");

        textureBalls = new ArrayList<ITextureRegion>();
        for(int i = 1; i <= 6; i++) {
            textureBalls.add(load(70, 70, "b" + i + ".png"));
        }

        gameBoxRegion = load(320, 280, "box.png");
        bonusKolRegion = load(92, 80, "bonus_kol.png");

        bonuses = new ArrayList<ITextureRegion>();
        for(int i = 1; i <= 5; i++) {
            bonuses.add(load(124, 112, "bonus" + i + ".png"));
        }

        gameRamkaRegion = load(121, 128, "ramka_text.png");
    }

    /**
     * Clearing the list keeps a second call from unloading the same atlases again, and nulling
     * mFont makes the font step skip when no font is loaded.
     */
    public void unloadGameResources() {
        for(BitmapTextureAtlas atlas : loaded) {
            atlas.unload();
        }
        loaded.clear();
        if(mFont != null) {
            mFont.unload();
            mFont = null;
        }
    }

    public ITextureRegion getRandomBall() {
        // A new Random on each call; with the six balls from loadGameGraphics, nextInt(6) gives an
        // index from 0 to 5. textureBalls is null until loadGameGraphics runs.
        return textureBalls.get(new Random().nextInt(textureBalls.size()));
    }

    private void loadGameFonts(int size) {
        FontFactory.setAssetBasePath("");
        // The font's 256x256 atlas is not added to loaded, so it is released only through
        // mFont.unload.
        ITexture fontTexture = new BitmapTextureAtlas(activity.getTextureManager(), 256, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        mFont = FontFactory.createFromAsset(engine.getFontManager(), fontTexture, context.getAssets(), "KiddyKittyBold.otf", size, true, Color.WHITE_ARGB_PACKED_INT);
        mFont.load();
    }

    private void loadGameAudio() {
    }

    /**
     * Must run before any load method and before SceneManager is first used, because SceneManager
     * copies engine when its own singleton is built.
     */
    public static void prepareManager(Context context, Engine engine, GameActivity activity, Camera camera, VertexBufferObjectManager vbom) {
        getInstance().context = context;
        getInstance().engine = engine;
        getInstance().activity = activity;
        getInstance().camera = camera;
        getInstance().vbom = vbom;
    }

    public static ResourcesManager getInstance() {
        return INSTANCE;
    }
}
