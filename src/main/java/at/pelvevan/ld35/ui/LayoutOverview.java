/*
 * Shows three ship layout editors side by side, each under a numbered label, with a single Apply
 * button below. Layouts enter through loadLayouts or loadLayout by index 0 to 2. Apply asks every
 * editor for its layout, hands each to Ui.onNewLayout with its index, then hides the overview
 * through Ui. setActiveLayout marks one label, and onModuleRotateRequest passes rotation on to all
 * editors.
 */
package at.pelvevan.ld35.ui;

import at.pelvevan.ld35.paintables.PaintableFactory;
import at.pelvevan.ld35.ship.Layout;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.pridavo.game.AssetRepository;

public class LayoutOverview extends Table {
    private final Ui ui;
    /**
     * Editors and labels share indices 0 to 2, which are also the layout ids sent to Ui.
     */
    private Array<ShipLayout> layout_editors = new Array<ShipLayout>();
    private Array<Label> layout_labels = new Array<Label>();

    public LayoutOverview(Skin skin, AssetRepository repository, PaintableFactory paintable_factory, Ui ui) {
        this.ui = ui;
        this.setBackground(skin.getDrawable("module"));
        this.pad(15f);

        ShipLayout layout1 = new ShipLayout(skin, paintable_factory);
        ShipLayout layout2 = new ShipLayout(skin, paintable_factory);
        ShipLayout layout3 = new ShipLayout(skin, paintable_factory);

        layout_editors.add(layout1);
        layout_editors.add(layout2);
        layout_editors.add(layout3);

        Label label1 = new Label("#1", skin);
        Label label2 = new Label("#2", skin);
        Label label3 = new Label("#3", skin);

        layout_labels.add(label1);
        layout_labels.add(label2);
        layout_labels.add(label3);

        this.add(label1);
        this.add(label2);
        this.add(label3);
        // Labels form the first row; the editors follow 10 units lower in the second.
        this.row().padTop(10f);

        this.add(layout1);
        this.add(layout2);
        this.add(layout3);

        this.row();

        TextButton apply_button = new TextButton("Apply", skin);
        apply_button.addListener(new ClickListener()
        {
            @Override
            public void clicked(InputEvent event, float x, float y)
            {
                applyLayoutsAndHide();
            }
        });

        Container<TextButton> button_container = new Container<TextButton>(apply_button);
        button_container.setBackground(skin.getDrawable("module"));
        button_container.fill();
        button_container.pad(6f);

        // Spans all three columns at a width of 40*5+32 = 232 units.
        this.add(button_container).colspan(3).padTop(5f).width(40f * 5 + 32f);
    }

    public void applyLayoutsAndHide() {
        // Layouts go out in index order, and only then is the overview hidden.
        for(int i = 0; i < layout_editors.size; i++) {
            ui.onNewLayout(layout_editors.get(i).applyLayout(), i);
        }
        ui.hideOverview();
    }

    /**
     * Layout i goes to editor i, so passing more than three layouts makes Array.get throw.
     */
    public void loadLayouts(Array<Layout> layouts) {
        for (int i = 0; i < layouts.size; i++) {
            layout_editors.get(i).loadLayout(layouts.get(i), i);
        }
    }

    /**
     * id must be 0 to 2 and is also passed on to the editor.
     */
    public void loadLayout(Layout layout, int id) {
        layout_editors.get(id).loadLayout(layout, id);
    }

    /**
     * Labels read #1 to #3; only the one at id gets the (ACTIVE) suffix with the libGDX [RED]
     * color tag, and an id outside 0 to 2 leaves all three plain.
     */
    public void setActiveLayout(int id) {
        for(int i=0; i<layout_labels.size; i++) {
            if (i == id) {
                layout_labels.get(i).setText("#" + (i + 1) + " [RED](ACTIVE)");
            } else {
                layout_labels.get(i).setText("#" + (i + 1));
            }
        }
    }

    /**
     * Each editor turns only while its own drag is running, so editors that are not dragging
     * ignore this.
     */
    public void onModuleRotateRequest() {
        for(ShipLayout layout: layout_editors) {
            layout.rotateDraggedModule();
        }
    }
}
