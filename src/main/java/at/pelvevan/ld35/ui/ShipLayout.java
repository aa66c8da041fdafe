/*
 * Edits one ship layout by drag and drop, using a grid of module cells and a scrollable pool of
 * unplaced modules. loadLayout clears the editor, then puts each module of a Layout into a grid
 * cell or the pool. Drags move modules between cells and the pool, and applyLayout reads the grid
 * and pool back into a new Layout. Sources, targets and the right-click handler share
 * dragged_orientation: a drag start sets it, rotateDraggedModule turns it, and a drop writes it to
 * the cell. Pool containers become drag sources when created and are unregistered through a map
 * when removed.
 */
package at.pelvevan.ld35.ui;

import at.pelvevan.ld35.paintables.PaintableFactory;
import at.pelvevan.ld35.ship.Layout;
import at.pelvevan.ld35.ship.SlotPosition;
import at.pelvevan.ld35.ship.modules.Module;
import at.pelvevan.ld35.ui.scene2d.ModuleContainer;
import at.pelvevan.ld35.ui.scene2d.PaintableActor;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.DragAndDrop;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;

public class ShipLayout extends Table {
    private final PaintableFactory paintable_factory;
    private final DragAndDrop dnd;
    private final Skin skin;
    /**
     * Indexed [x][y]. Only columns 1 to 5 get containers, so columns 0 and 6 stay null.
     */
    private ModuleContainer[][] modules = new ModuleContainer[7][7];
    private HorizontalGroup available_modules_group = new HorizontalGroup();
    /**
     * Remembers the drag source made for each pool container so removeAvailableModule can
     * unregister it.
     */
    private ObjectMap<ModuleContainer, ModuleSource> available_modules_drag_sources = new ObjectMap<ModuleContainer, ModuleSource>();
    /**
     * Facing of the module being dragged, shared by every source and target of this editor.
     */
    private Module.Orientation dragged_orientation = Module.Orientation.NORTH;
    /**
     * Set by both loadLayout and applyLayout; reloadLayout reloads whichever was stored last.
     */
    private Layout last_loaded_layout;
    private int id;

    public ShipLayout(Skin skin, PaintableFactory paintable_factory) {
        this.paintable_factory = paintable_factory;
        this.skin = skin;
        this.setBackground(skin.getDrawable("module"));
        this.pad(15f);

        dnd = new DragAndDrop();
        // A drag starts after 100 milliseconds of holding; the drag actor sits 10 units right of
        // and 10 below the pointer.
        dnd.setDragTime(100);
        dnd.setDragActorPosition(10f, -10f);

        Table module_grid = new Table();
        module_grid.setBackground(skin.getDrawable("module"));
        // Builds 7 rows of 5 cells of 40 units each; every cell is both a drop target and a drag
        // source.
        for (int y = 0; y < 7; y++) {
            for (int x = 1; x < 6; x++) {

                ModuleContainer container = new ModuleContainer(skin, paintable_factory);
                container.setSlotPosition(x, y);
                module_grid.add(container).size(40f);

                dnd.addTarget(new ModuleTarget(container));
                dnd.addSource(new ModuleSource(container));
                modules[x][y] = container;
            }
            module_grid.row();
        }

        this.add(module_grid);
        this.row().padTop(10f).left();

        available_modules_group.setTouchable(Touchable.enabled);
        dnd.addTarget(new AvailableModulesTarget(available_modules_group));
        ScrollPane scrollpane = new ScrollPane(available_modules_group, skin);
        scrollpane.setForceScroll(true, true);
        scrollpane.setFadeScrollBars(false);
        scrollpane.setFlickScroll(false);
        // Width matches the five 40-unit grid columns.
        this.add(scrollpane).height(50f).width(40f * 5);

        this.row().padTop(30f).left();

        addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Button 1 is the right mouse button in libGDX; returning false leaves the touch
                // unclaimed.
                if (button == 1) {
                    rotateDraggedModule();
                }
                return false;
            }
        });

    }

    /**
     * Gives null off the 7x7 array, in the empty columns and for empty cells, e.g. (7,0), (0,3)
     * and an empty (2,2) all give null.
     */
    public Module getModuleAt(int x, int y) {
        // only the middle columns of the grid hold containers
        if (0 <= x && x < 7 && 0 <= y && y < 7 && modules[x][y] != null) {
            return modules[x][y].getModule();
        }
        return null;
    }

    /**
     * Wraps the module in a new pool container, shows it in the pool and registers it as a drag
     * source.
     */
    private void addAvailableModule(Module module) {
        ModuleContainer container = new ModuleContainer(skin, paintable_factory, module);
        available_modules_group.addActor(container);
        ModuleSource source = new ModuleSource(container);
        available_modules_drag_sources.put(container, source);
        dnd.addSource(source);
    }

    /**
     * Reverses addAvailableModule: unregisters the recorded source, then takes the container out
     * of the pool.
     */
    private void removeAvailableModule(ModuleContainer container) {
        DragAndDrop.Source source = available_modules_drag_sources.remove(container);
        dnd.removeSource(source);
        available_modules_group.removeActor(container);
    }

    /**
     * Filled grid cells map their module to what copySlotPositionTo returns for a new
     * SlotPosition; pool modules map to (-1,-1) facing NORTH. The grid is read before the pool, so
     * a module in both would keep its pool entry.
     */
    public Layout applyLayout() {
        Layout layout = new Layout();

        for (int y = 0; y < 7; y++) {
            for (int x = 1; x < 6; x++) {
                Module module = modules[x][y].getModule();
                if (module != null) {
                    layout.put(module, modules[x][y].copySlotPositionTo(new SlotPosition()));
                }

            }
        }
        for (Actor actor : available_modules_group.getChildren()) {
            Module module = ((ModuleContainer) actor).getModule();
            layout.put(module, new SlotPosition(-1, -1));
        }

        last_loaded_layout = layout;
        return layout;
    }

    /**
     * Clearing first keeps modules from the previous layout from lingering. Positions with x 1 to
     * 5 and y 0 to 6 fill that cell with their facing; all others go to the pool, e.g. (3,2) lands
     * in a cell while (-1,-1), (0,4) and (6,1) land in the pool. The layout object is stored as
     * given, not copied.
     */
    public void loadLayout(Layout layout, int id) {
        this.id = id;
        clearEditor();

        last_loaded_layout = layout;

        for (ObjectMap.Entry<Module, SlotPosition> entry : layout) {
            Module module = entry.key;
            SlotPosition position = entry.value;
            if (0 < position.x && position.x < 6 && 0 <= position.y && position.y < 7) {
                modules[position.x][position.y].setModule(module);
                modules[position.x][position.y].setOrientation(position.orientation);
            } else {
                addAvailableModule(module);
            }
        }
    }

    private void clearEditor() {
        for (int y = 0; y < 7; y++) {
            for (int x = 1; x < 6; x++) {
                modules[x][y].setModule(null);
            }
        }

        // The children are copied first because removeAvailableModule removes actors from the
        // group being walked.
        Array<Actor> temp = new Array<Actor>();
        temp.addAll(available_modules_group.getChildren());
        for (Actor actor : temp) {
            removeAvailableModule((ModuleContainer) actor);
        }
    }

    private void reloadLayout() {
        loadLayout(last_loaded_layout, id);
    }


    /**
     * Runs only during this editor's drag; steps the shared facing with rotateRight and turns the
     * drag actor to match, and a drop writes that facing into the target cell.
     */
    protected void rotateDraggedModule() {
        if (dnd.isDragging()) {
            dragged_orientation = Module.Orientation.rotateRight(dragged_orientation);
            dnd.getDragActor().setRotation(dragged_orientation.getDegrees());
        }
    }


    /**
     * Drop target on the pool, accepting only modules dragged out of grid cells.
     */
    private class AvailableModulesTarget extends DragAndDrop.Target {
        public AvailableModulesTarget(Actor actor) {
            super(actor);
        }

        @Override
        public boolean drag(DragAndDrop.Source source, DragAndDrop.Payload payload, float x, float y, int pointer) {
            ModuleContainer source_container = (ModuleContainer) source.getActor();
            // The code treats a slot x of -1 as a pool container.
            if (source_container.getSlotX() == -1) {
                // we are already in this group, don't accept the drag
                return false;
            }
            return true;
        }

        @Override
        public void drop(DragAndDrop.Source source, DragAndDrop.Payload payload, float x, float y, int pointer) {
            // Empties the grid cell the module came from and gives the module a fresh pool
            // container.
            Module dragged_module = (Module) payload.getObject();
            ModuleContainer source_container = (ModuleContainer) source.getActor();

            source_container.setModule(null);

            addAvailableModule(dragged_module);
        }
    }

    /**
     * Drop target on one grid cell.
     */
    private class ModuleTarget extends DragAndDrop.Target {
        public ModuleTarget(ModuleContainer actor) {
            super(actor);
        }

        @Override
        public boolean drag(DragAndDrop.Source source, DragAndDrop.Payload payload, float x, float y, int pointer) {
            if (getActor() == source.getActor()) {
                // redraw the same source to allow for rotation during a drag action
                ((ModuleContainer) getActor()).setOrientation(dragged_orientation);
                // Returning false means a module is never dropped back onto its own cell.
                return false;
            }
            // Cells holding a CORE module refuse drops; empty cells and cells with other modules
            // accept.
            Module module = ((ModuleContainer) getActor()).getModule();
            if (module != null) {
                if (module.getType() == Module.Type.CORE) {
                    return false;
                }
            }
            return true;
        }

        @Override
        public void drop(DragAndDrop.Source source, DragAndDrop.Payload payload, float x, float y, int pointer) {
            // Example: dragging an engine from (2,3) onto armor at (3,3) empties (2,3), sends the
            // armor to the pool, and places the engine at (3,3) facing dragged_orientation.
            Module dragged_module = (Module) payload.getObject();
            ModuleContainer source_container = (ModuleContainer) source.getActor();
            ModuleContainer target_container = (ModuleContainer) getActor();

            if (source_container.getSlotX() == -1) {
                // from available modules group, remove from group
                removeAvailableModule(source_container);
            } else {
                // from editor, clear out
                source_container.setModule(null);
            }

            // A displaced module goes to the pool, never to the source cell.
            if (target_container.getModule() != null) {
                addAvailableModule(target_container.getModule());
            }
            target_container.setModule(dragged_module);
            target_container.setOrientation(dragged_orientation);
        }
    }

    private class ModuleSource extends DragAndDrop.Source {
        public ModuleSource(ModuleContainer actor) {
            super(actor);
        }

        @Override
        public DragAndDrop.Payload dragStart(InputEvent event, float x,
                                             float y, int pointer) {
            Module module = ((ModuleContainer) getActor()).getModule();
            // Returning null cancels the drag, so empty containers and CORE modules cannot be
            // moved.
            if (module != null && module.getType() != Module.Type.CORE) {
                DragAndDrop.Payload payload = new DragAndDrop.Payload();
                payload.setObject(module);

                PaintableActor drag = new PaintableActor<>(paintable_factory.getModulePaintable(module, 40f), 40f);
                // Starting from the container's current facing lets rotation continue from how the
                // module already faces.
                dragged_orientation = ((ModuleContainer) getActor()).getOrientation();
                drag.setRotation(dragged_orientation.getDegrees());
                payload.setDragActor(drag);

                return payload;
            }
            return null;
        }
    }
}
