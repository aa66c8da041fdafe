/*
 * A scene2d Stage that overlays the game with a hotbar (config, three layout hotkeys, pause), a
 * sliding layout-editing overview, a bottom-right quest counter and two animated banners, and
 * turns key presses into ship and layout commands. Its shared state is the list of three ship
 * layouts and the index of the active one. switchLayout is the one place where a layout is pushed
 * to the game logic, the overview highlight and the checked hotkey button, so setShip,
 * onNewLayout, reverse and all hotkey paths end there. setShip supplies the ship that the movement
 * and fire keys steer.
 */
package at.pelvevan.ld35.ui;

import at.pelvevan.ld35.Game;
import at.pelvevan.ld35.Repository;
import at.pelvevan.ld35.paintables.PaintableFactory;
import at.pelvevan.ld35.paintables.QuestModulePaintable;
import at.pelvevan.ld35.ship.Layout;
import at.pelvevan.ld35.ship.SlotPosition;
import at.pelvevan.ld35.ship.modules.ArmorModule;
import at.pelvevan.ld35.ship.modules.CoreModule;
import at.pelvevan.ld35.ship.modules.EngineModule;
import at.pelvevan.ld35.ship.modules.LightCannonWeaponModule;
import at.pelvevan.ld35.ship.modules.Module;
import at.pelvevan.ld35.ui.scene2d.PaintableActor;
import at.pelvevan.ld35.world.Logic;
import at.pelvevan.ld35.world.actors.body.dynamic.Ship;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.ScreenViewport;
import com.pridavo.game.AssetRepository;

public class Ui extends Stage {

    /**
     * The layout editor panel; whether it is visible decides whether toggleOverview opens it
     * (pausing the game) or closes it.
     */
    private final LayoutOverview layout_overview;

    /**
     * One button per layout, so index i here is layout i; switchLayout checks them by that index.
     */
    private Array<TextButton> hotkeybuttons;
    private Ship ship;

    /**
     * Index into layouts, 0 to 2, used by switchLayout and reverse.
     */
    private int active_layout = 0;
    /**
     * The same Module objects appear in every layout; each layout only maps them to its own slot
     * positions.
     */
    private Array<Layout> layouts = new Array<>();
    private Table hotbar;
    /**
     * Stays true until the first act call, which sets up the opening slide-in once.
     */
    private boolean intro = true;
    private Label remaining_quest_modules_label;
    private final Logic logic;
    private final Game game;
    private final Label level_complete_label;
    private final Label game_over_label;

    public Ui(SpriteBatch batch, AssetRepository repository, Logic logic, PaintableFactory paintable_factory, Game game) {
        // ScreenViewport keeps one UI unit per pixel, so widgets keep their pixel sizes when the
        // window resizes.
        super(new ScreenViewport(), batch);
        this.logic = logic;
        this.game = game;
        Skin skin = new Skin(Gdx.files.internal("data/skins/ui.json"), repository.getTextureAtlas(Repository.TextureAtlasId.UI));
        // Markup lets label text in the default font carry color tags.
        skin.getFont("default").getData().markupEnabled = true;

        layout_overview = new LayoutOverview(skin, repository, paintable_factory, this);

        Container<Container<LayoutOverview>> overview_container = new Container<>(new Container<>(layout_overview));
        overview_container.setFillParent(true);
        addActor(overview_container);

        createHotbar(skin);

        createQuestProgressOverlay(skin, repository);

        // Banner stays hidden until preLevelComplete animates it across the center of the screen.
        level_complete_label = new Label("LEVEL COMPLETE", skin, "big");
        Table level_complete_layout = new Table();
        level_complete_layout.setFillParent(true);
        level_complete_layout.add(new Container<>(level_complete_label));
        addActor(level_complete_layout);
        level_complete_label.setVisible(false);


        game_over_label = new Label("GAME OVER", skin, "big");
        Table game_over_layout = new Table();
        game_over_layout.setFillParent(true);
        game_over_layout.add(new Container<>(game_over_label));
        addActor(game_over_layout);
        game_over_label.setVisible(false);

    }

    /**
     * The label text is refreshed on every act call, so it is created here with a placeholder.
     */
    private void createQuestProgressOverlay(Skin skin, AssetRepository repository) {
        Table layout = new Table();
        layout.setFillParent(true);
        layout.pad(10);

        Table hud = new Table();
        hud.setBackground(skin.getDrawable("module"));
        remaining_quest_modules_label = new Label("0", skin);
        PaintableActor<QuestModulePaintable> quest_icon = new PaintableActor<>(new QuestModulePaintable(repository, 40), 40);


        hud.add(quest_icon).expand().align(Align.bottomRight).size(45);
        hud.add(remaining_quest_modules_label).fill().align(Align.bottomRight).size(45);

        // A 100 by 50 box pinned to the bottom-right corner, 10 pixels in from the edges.
        layout.add(hud).fill().expand().align(Align.bottomRight).size(100, 50);
        addActor(layout);
    }

    /**
     * Runs after layout_overview is assigned in the constructor, because it hides that panel at
     * the end.
     */
    private void createHotbar(Skin skin) {
        hotbar = new Table();
        ImageButton config = new ImageButton(skin, "config");
        hotbar.add(config).size(50,50).padRight(10);
        config.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                toggleOverview();
            }
        });

        hotkeybuttons = new Array<>();
        // With ButtonGroup defaults one button must be checked and only one may be, so checking a
        // hotkey unchecks the others.
        ButtonGroup<TextButton> group = new ButtonGroup<>();
        for(int i=0;i<3;i++){
            TextButton hotkeybutton = new TextButton("#" + (i+1), skin, "hotkey");
            // setChecked calls from switchLayout then fire no change events.
            hotkeybutton.setProgrammaticChangeEvents(false);
            hotbar.add(hotkeybutton).size(150,50);
            group.add(hotkeybutton);
            hotkeybuttons.add(hotkeybutton);
            // The loop index is passed in so button "#1" maps to layout 0, "#2" to 1, "#3" to 2.
            hotkeybutton.addListener(new HotkeyListener(i));
        }
        ImageButton pause = new ImageButton(skin, "pause");
        hotbar.add(pause).size(50,50).padLeft(10);
        pause.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                togglePause();
            }
        });

        Table hotkey_layout = new Table();
        hotkey_layout.pad(10);
        hotkey_layout.setFillParent(true);
        // Keeps the 50-pixel-high bar centered along the bottom edge.
        hotkey_layout.add(new Container<>(hotbar)).expand().bottom().height(50);
        addActor(hotkey_layout);

        //Initialize
        layout_overview.setVisible(false);
        // Both start hidden; the intro step in act reveals the overview and hideOverview later
        // brings the hotbar in.
        hotbar.setVisible(false);
    }

    private void togglePause() {
        game.setRunning(!game.isRunning());
    }

    private class HotkeyListener extends ClickListener {
        private final int id;

        HotkeyListener(int id) {
            this.id = id;
        }

        @Override
        public void clicked(InputEvent event, float x, float y) {
            switchLayout(id);
        }
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // super.act runs first so actions advance before the count is refreshed from logic each
        // frame.
        remaining_quest_modules_label.setText("x " + logic.getQuestModulesRemaining());
        if(intro) {
            // Parks the hotbar 100 pixels below its resting place, still hidden, so hideOverview
            // can show it and slide it up to 0.
            hotbar.addAction(Actions.moveTo(0,-100));
            // The overview opens on start by dropping from y 800 to 0 over half a second; the
            // running state is not changed here.
            layout_overview.addAction(Actions.sequence(Actions.show(), Actions.moveTo(0,800), Actions.moveTo(0,0, .5f, Interpolation.sineOut)));
            intro = false;
        }
    }

    /**
     * With create_new_ship false the existing layouts and active index are kept, so the new ship
     * gets the previously active layout; with true three default layouts are rebuilt and index 0
     * is used.
     */
    public void setShip(Ship ship, boolean create_new_ship) {
        this.ship = ship;
        if(create_new_ship) {
            layouts.clear();
            generatePlayerShipLayouts();
            active_layout = 0;
        }
        layout_overview.loadLayouts(layouts);
        layout_overview.setVisible(false);
        // Reset to 0 here, then corrected by switchLayout to the real active index.
        layout_overview.setActiveLayout(0);
        switchLayout(active_layout);
    }

    /**
     * Appends three layouts that share nine module objects; it does not clear, which is why
     * setShip clears first. Position (-1,-1) marks a module that is held but not placed on the
     * grid, as reverse skips negative coordinates.
     */
    public void generatePlayerShipLayouts() {
        CoreModule core = new CoreModule();
        EngineModule engine1 = new EngineModule();
        EngineModule engine2 = new EngineModule();
        EngineModule engine3 = new EngineModule();
        ArmorModule armor1 = new ArmorModule();
        ArmorModule armor2 = new ArmorModule();
        ArmorModule armor3 = new ArmorModule();
        LightCannonWeaponModule weapon1 = new LightCannonWeaponModule();
        LightCannonWeaponModule weapon2 = new LightCannonWeaponModule();

        Layout layout1 = new Layout();
        layout1.put(core, new SlotPosition(3,3));
        layout1.put(engine1, new SlotPosition(2,4));
        layout1.put(engine2, new SlotPosition(3,4));
        layout1.put(engine3, new SlotPosition(4,4));
        layout1.put(armor1, new SlotPosition(2,3));
        layout1.put(armor2, new SlotPosition(4,3));
        layout1.put(armor3, new SlotPosition(-1,-1));
        layout1.put(weapon1, new SlotPosition(2,2));
        layout1.put(weapon2, new SlotPosition(4,2));


        Layout layout2 = new Layout();
        layout2.put(core, new SlotPosition(3,3));
        layout2.put(engine1, new SlotPosition(2,4));
        layout2.put(engine2, new SlotPosition(3,4));
        layout2.put(engine3, new SlotPosition(4,4));
        layout2.put(armor1, new SlotPosition(2,2));
        layout2.put(armor2, new SlotPosition(3,2));
        layout2.put(armor3, new SlotPosition(4,2));
        layout2.put(weapon1, new SlotPosition(2,3, Module.Orientation.WEST));
        layout2.put(weapon2, new SlotPosition(4,3, Module.Orientation.EAST));

        Layout layout3 = new Layout();
        layout3.put(core, new SlotPosition(3,3));
        layout3.put(engine1, new SlotPosition(-1,-1));
        layout3.put(engine2, new SlotPosition(3,4));
        layout3.put(engine3, new SlotPosition(4,4));
        layout3.put(armor1, new SlotPosition(3,2));
        layout3.put(armor2, new SlotPosition(-1,-1));
        layout3.put(armor3, new SlotPosition(-1,-1));
        layout3.put(weapon1, new SlotPosition(4,2, Module.Orientation.EAST));
        layout3.put(weapon2, new SlotPosition(4,3, Module.Orientation.EAST));
        layouts.add(layout1);
        layouts.add(layout2);
        layouts.add(layout3);
    }

    /**
     * The overview is reloaded only while hidden, so a layout open for editing is not overwritten;
     * the logic is updated only when the changed layout is the active one.
     */
    public void onNewLayout(Layout layout, int id) {
        layouts.set(id, layout);
        if(!layout_overview.isVisible()) {
            layout_overview.loadLayout(layout, id);
        }
        if(active_layout == id) {
            switchLayout(id);
        }
    }

    /**
     * Mirrors the active layout top to bottom around row 3, editing its SlotPosition objects in
     * place, then republishes it.
     */
    private void reverse() {
        Layout current = layouts.get(active_layout);
        for (SlotPosition position : current.values()) {
            if(position.x>=0 && position.y>=0){
                // Equals 6 - y, e.g. row 2 becomes 4, row 4 becomes 2, row 3 stays.
                position.y = position.y + (3 - position.y)*2;
                // Only north and south swap; east and west are already symmetric under a vertical
                // flip.
                if(position.orientation == Module.Orientation.NORTH){
                    position.orientation = Module.Orientation.SOUTH;
                }else if(position.orientation == Module.Orientation.SOUTH){
                    position.orientation = Module.Orientation.NORTH;
                }
            }
        }
        onNewLayout(current, active_layout);
    }

    public void onGameOver() {
        game.restart();
    }

    /**
     * id must be a valid index into layouts, otherwise layouts.get throws before anything but
     * active_layout has changed.
     */
    public void switchLayout(int id) {
        active_layout = id;
        logic.onNewLayout(layouts.get(id));
        layout_overview.setActiveLayout(id);
        hotkeybuttons.get(id).setChecked(true);
    }

    /**
     * clearActions cancels half-run slides so a new sequence starts from the current position; the
     * overview goes up to y 800 and hides, the hotbar shows and slides up to 0.
     */
    public void hideOverview() {
        game.setRunning(true);
        layout_overview.clearActions();
        layout_overview.addAction(Actions.sequence(Actions.moveTo(0,800, .5f, Interpolation.sineIn), Actions.hide()));
        hotbar.clearActions();
        hotbar.addAction(Actions.sequence(Actions.show(),Actions.moveTo(0,0,.5f, Interpolation.sineOut)));
    }

    /**
     * The reverse of hideOverview, but it leaves the running state alone; toggleOverview pauses
     * first.
     */
    public void showOverview() {
        layout_overview.clearActions();
        layout_overview.addAction(Actions.sequence(Actions.show(), Actions.moveTo(0,0,.5f,Interpolation.sineOut)));
        hotbar.clearActions();
        hotbar.addAction(Actions.sequence(Actions.moveTo(0,-100,.5f, Interpolation.sineIn), Actions.hide()));
    }

    /**
     * Visibility only flips at the end of the hide slide, so during a slide-out the overview still
     * counts as visible and the close branch runs again.
     */
    public void toggleOverview() {
        if(!layout_overview.isVisible()){
            game.setRunning(false);
            showOverview();
        }else{
            game.setRunning(true);
            // Closing goes through the overview rather than hideOverview directly.
            layout_overview.applyLayoutsAndHide();
        }
    }

    public void fire() {
        ship.fire();
    }

    @Override
    public boolean keyDown(int keyCode) {
        switch(keyCode){
            case Input.Keys.W:
                ship.moveForward(true);
                return true;
            case Input.Keys.A:
                ship.rotateLeft(true);
                return true;
            case Input.Keys.D:
                ship.rotateRight(true);
                return true;
            case Input.Keys.SPACE:
                fire();
                return true;
            case Input.Keys.Q:
                toggleOverview();
                return true;
            case Input.Keys.NUM_1:
                switchLayout(0);
                return true;
            case Input.Keys.NUM_2:
                switchLayout(1);
                return true;
            case Input.Keys.NUM_3:
                switchLayout(2);
                return true;
            case Input.Keys.R:
                layout_overview.onModuleRotateRequest();
                return true;
            case Input.Keys.F:
                reverse();
                return true;
            default:
                return super.keyDown(keyCode);
        }
    }

    @Override
    public boolean keyUp(int keyCode) {
        switch(keyCode) {
            case Input.Keys.W:
                ship.moveForward(false);
                return true;
            case Input.Keys.A:
                ship.rotateLeft(false);
                return true;
            case Input.Keys.D:
                ship.rotateRight(false);
                return true;
            default:
                return super.keyUp(keyCode);
        }
    }

    /**
     * A picked-up module is added unplaced at (-1,-1), keeping its orientation, to every layout,
     * so it can be placed in any of them.
     */
    public void onModulePickup(Module module) {
        for (Layout layout : layouts) {
            layout.put(module, new SlotPosition(-1,-1,module.getOrientation()));
        }
        layout_overview.loadLayouts(layouts);
    }

    /**
     * Banner starts 500 pixels left, springs to center in 0.5 s, holds 0.9 s, leaves 500 pixels
     * right in 0.5 s, then hides: about 1.9 s in all.
     */
    public void preLevelComplete() {
        level_complete_label.addAction(Actions.sequence(Actions.moveTo(-500, 0), Actions.show(), Actions.moveTo(0, 0, 0.5f, Interpolation.elasticOut), Actions.delay(.9f), Actions.moveTo(500, 0, .5f, Interpolation.elasticIn), Actions.hide()));
    }

    /**
     * Same timing and path as the level complete banner.
     */
    public void preGameOver() {
        game_over_label.addAction(Actions.sequence(Actions.moveTo(-500, 0), Actions.show(), Actions.moveTo(0, 0, 0.5f, Interpolation.elasticOut), Actions.delay(.9f), Actions.moveTo(500, 0, .5f, Interpolation.elasticIn), Actions.hide()));
    }
}
