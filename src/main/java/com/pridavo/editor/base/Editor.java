/*
 * Runs a 2D level editor view: it owns a camera, an ordered list of layers and a UI stage, draws
 * the layers clipped to a world-space bounding rectangle, and routes input to whichever layer is
 * active. Input passes through a multiplexer in which the UI comes first, then mouse-wheel zoom,
 * then a gesture detector, then keyboard shortcuts. The gesture handlers convert screen pixels to
 * world coordinates and call clickAt, touchDownAt, panBy, panTo and panStoppedAt. Each of these
 * offers the event to the active layer first and falls back to camera scrolling, tracked by a
 * two-value state, only when the layer declines it. A layer must be made active through
 * setActiveLayer before input arrives, since these paths dereference it without a check.
 */
package com.pridavo.editor.base;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Input.Buttons;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.input.GestureDetector.GestureAdapter;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.utils.ScissorStack;
import com.badlogic.gdx.utils.Array;
import com.pridavo.actors.ActorRepository;
import com.pridavo.editor.base.actors.EditorActor;
import com.pridavo.editor.base.layers.CustomLayer;
import com.pridavo.editor.base.layers.Layer;
import com.pridavo.editor.base.layers.PolygonLayer;
import com.pridavo.editor.base.layers.PolygonLayerUiElements;
import com.pridavo.editor.base.layers.TileLayer;
import com.pridavo.editor.base.layers.TileLayerUiElements;
import com.pridavo.game.AssetRepository;
import com.pridavo.graphicscontrol.GraphicsControl2d;

public class Editor
{
	/**
	 * SCROLLING is entered when a left-button press lands where the active layer takes no action.
	 * It makes later drags move the camera until the pan stops or a tap goes unconsumed by the
	 * layer.
	 */
	private enum State { IDLE, SCROLLING }
	private State current_state = State.IDLE;

	protected EditorCamera camera;
	/**
	 * World-space area that the camera is bounded to and that layer drawing is clipped to; it also
	 * gets a white outline each frame.
	 */
	protected Rectangle bounding_rectangle = new Rectangle(0,0,100,100);
	/**
	 * Reused each frame as the output of ScissorStack.calculateScissors, so no rectangle is
	 * allocated per render.
	 */
	private Rectangle scissors = new Rectangle();

	protected SpriteBatch sprite_batch;
	private EditorUI ui;
	protected ActorRepository actor_repository;
	private InputMultiplexer multiplexer = new InputMultiplexer();
	private ShapeRenderer shape_renderer = new ShapeRenderer();
	private boolean show_outlines = true;

	/**
	 * Every added layer is rendered in insertion order. selectable_layers holds only layers added
	 * through the non-custom add methods, and it is the list that updateLayers hands to the UI.
	 */
	private Array<Layer> layers = new Array<Layer>(1);
	private Array<Layer> selectable_layers = new Array<Layer>(1);
	private Layer active_layer;

	/**
	 * Leaves the camera, actor repository, UI and input processors unset, so a subclass using this
	 * constructor has to call init before rendering or handling input.
	 */
	protected Editor(SpriteBatch batch)
	{
		sprite_batch = batch;
	}

	public Editor(AssetRepository repository, SpriteBatch batch, EditorUI ui)
	{
		this.sprite_batch = batch;
		this.init(repository, ui);
	}

	/**
	 * The multiplexer order matters: the UI stage sees each event first and can consume it before
	 * zoom, gestures or shortcuts run. The actor repository is built over every EditorActor.Type
	 * value.
	 */
	public void init(AssetRepository repository, EditorUI ui)
	{
		this.ui = ui;

		camera = new EditorCamera(30, 30);
		camera.setBounds(bounding_rectangle);

		EditorActorFactory actor_factory = new EditorActorFactory(repository);
		actor_repository = new ActorRepository(actor_factory, EditorActor.Type.values());

		multiplexer.addProcessor(ui);
		multiplexer.addProcessor(new EditorScrollListener(camera));
		multiplexer.addProcessor(new GestureDetector(new EditorGestureAdapter()));
		multiplexer.addProcessor(new EditorShortcutListener());

		ui.setEditor(this);
	}

	/**
	 * The new UI is inserted at index 0 so it keeps first claim on input, as init arranged.
	 */
	public void setUI(EditorUI ui)
	{
		multiplexer.removeProcessor(this.ui);
		this.ui = ui;
		multiplexer.addProcessor(0, this.ui);
	}

	/**
	 * Custom layers are drawn and resized but never enter selectable_layers, so they get no UI
	 * elements and are not offered in the UI's layer list.
	 */
	public void addCustomLayer(CustomLayer layer)
	{
		layers.add(layer);
	}

	public void addPolygonLayer(PolygonLayer layer)
	{
		addPolygonLayer(layer, new PolygonLayerUiElements(getUi().getSkin()));
	}

	/**
	 * The layer is appended to both lists. Its UI elements are bound to it by init before they are
	 * added to the UI stage.
	 */
	public void addPolygonLayer(PolygonLayer layer, PolygonLayerUiElements ui_elements)
	{
		layers.add(layer);
		selectable_layers.add(layer);
		ui_elements.init(layer);
		this.ui.addActor(ui_elements);
	}

	public void addTileLayer(TileLayer layer)
	{
		addTileLayer(layer, new TileLayerUiElements(getUi().getSkin()));
	}

	public void addTileLayer(TileLayer layer, TileLayerUiElements ui_elements)
	{
		layers.add(layer);
		selectable_layers.add(layer);
		ui_elements.init(layer);
		ui.addActor(ui_elements);
	}

	public void addLayer(Layer layer)
	{
		layers.add(layer);
		selectable_layers.add(layer);
	}

	public Array<Layer> getLayers()
	{
		return layers;
	}

	public Array<Layer> getSelectableLayers()
	{
		return selectable_layers;
	}

	/**
	 * Reselecting the current layer returns early, so its UI is not hidden and shown again.
	 * Otherwise the previous layer's UI is hidden before the new one's is shown, and then the UI
	 * is told of the change.
	 */
	public void setActiveLayer(Layer layer)
	{
		if (active_layer == layer)
		{
			return;
		}
		if (active_layer != null)
		{
			active_layer.showUi(false);
		}
		active_layer = layer;
		active_layer.showUi(true);
		ui.setActiveLayer(layer);
	}

	/**
	 * Steps run in this order: clear, update the camera, clip to bounding_rectangle, draw the
	 * layers, remove the clip, draw the outline, then the UI. The outline comes after popScissors
	 * so it is not clipped away, and the UI comes last so it sits above the scene.
	 */
	public void render(GraphicsControl2d graphics_control, float delta)
	{
		Gdx.gl.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		SpriteBatch sprite_batch = graphics_control.sprite_batch;

		camera.updateAndApply(delta);
		graphics_control.applyCamera(camera);

		// The bounding rectangle is projected through the camera and the batch transform into
		// screen pixels, so layers draw only inside it.
		ScissorStack.calculateScissors(camera.getCamera(),
				sprite_batch.getTransformMatrix(), bounding_rectangle,
				scissors);
		ScissorStack.pushScissors(scissors);

		graphics_control.applyCamera(camera);
		for (int i = 0; i < layers.size; i++)
		{
			layers.get(i).render(graphics_control, delta);
		}

		ScissorStack.popScissors();

		shape_renderer.setProjectionMatrix(camera.getCombinedMatrix());
		shape_renderer.updateMatrices();
		shape_renderer.setColor(1.0f, 1.0f, 1.0f, 1.0f);
		shape_renderer.begin(ShapeType.Line);
		shape_renderer.rect(bounding_rectangle.x, bounding_rectangle.y,
				bounding_rectangle.width, bounding_rectangle.height);
		shape_renderer.end();

		ui.act(delta);
		ui.draw();
	}

	public EditorCamera getCamera()
	{
		return camera;
	}

	public void onResize(int width, int height, float aspect_ratio)
	{
		camera.resizeViewport(aspect_ratio);

		// Centering is enabled, so the stage camera is recentred on the new size.
		ui.getViewport().update(width, height, true);

		for (int i = 0; i < layers.size; i++)
		{
			layers.get(i).onResize(width, height, aspect_ratio);
		}
	}

	public InputProcessor getInputProcessor()
	{
		return multiplexer;
	}

	public void showOutlines(boolean show)
	{
		show_outlines = show;
	}

	public boolean outlinesShown()
	{
		return show_outlines;
	}

	private void setState(State new_state)
	{
		current_state = new_state;
	}

	public void updateLayers()
	{
		ui.updateLayers(selectable_layers);
	}

	public EditorUI getUi()
	{
		return ui;
	}

	/**
	 * A tap that the active layer does not consume ends any scrolling state.
	 */
	public void clickAt(Vector2 point)
	{
		if (active_layer.clickAt(point))
		{
			return;
		}
		setState(State.IDLE);
	}

	/**
	 * Right-button presses return false without touching the state, because right-drags move the
	 * camera directly in panBy. A left press that the layer declines switches to SCROLLING, so the
	 * following drag pans the view.
	 */
	public boolean touchDownAt(Vector2 point)
	{
		if (Gdx.input.isButtonPressed(Buttons.RIGHT))
		{
			return false;
		}

		if (active_layer.touchDownAt(point))
		{
			return true;
		}
		setState(State.SCROLLING);
		return false;
	}

	public void panTo(Vector2 point)
	{
		if (Gdx.input.isButtonPressed(Buttons.RIGHT))
		{
			return;
		}

		if (active_layer.panTo(point))
		{
			return;
		}
	}

	/**
	 * Right-button drags always move the camera, even over the active layer. Otherwise the layer
	 * gets the delta first, and the camera moves only while in SCROLLING.
	 */
	public void panBy(float x, float y)
	{
		if (Gdx.input.isButtonPressed(Buttons.RIGHT))
		{
			camera.movePosition(x, y);
			return;
		}

		if (active_layer.panBy(x, y))
		{
			return;
		}
		if (current_state == State.SCROLLING)
		{
			camera.movePosition(x, y);
		}
	}

	public void panStoppedAt(Vector2 point)
	{
		// Scrolling ends unless the layer handles the release.
		if (active_layer.panStoppedAt(point)) return;

		setState(State.IDLE);
	}

	public class EditorScrollListener extends InputAdapter
	{
		private EditorCamera camera;
		public EditorScrollListener(EditorCamera camera)
		{
			this.camera = camera;
		}
		private Vector2 scroll_helper = new Vector2();
		private Vector2 scroll_helper_2 = new Vector2();

		/**
		 * Zooms around the cursor. The world point under the mouse is taken before and after the
		 * zoom change, and the camera is moved by their difference so that point stays under the
		 * cursor. An amountY of 1 changes the zoom by 0.1.
		 */
		@Override
		public boolean scrolled(float amountX, float amountY)
		{
			scroll_helper.set(Gdx.input.getX(), Gdx.input.getY());
			camera.pixelToWorldCoordinates(scroll_helper);
			camera.setZoom(camera.getZoom() + amountY * 0.1f);
			camera.update();
			scroll_helper_2.set(Gdx.input.getX(), Gdx.input.getY());
			camera.pixelToWorldCoordinates(scroll_helper_2);
			scroll_helper.sub(scroll_helper_2);
			camera.movePosition(scroll_helper.x, scroll_helper.y);
			return true;
		}
	}

	public class EditorGestureAdapter extends GestureAdapter
	{
		/**
		 * Shared scratch vector that each callback overwrites, so the world point passed on is
		 * valid only until the next callback.
		 */
		Vector2 touch_helper = new Vector2();

		@Override
		public boolean tap(float x, float y, int count, int button)
		{
			touch_helper.set(x, y);
			camera.pixelToWorldCoordinates(touch_helper);
			clickAt(touch_helper);
			return false;
		}

		@Override
		public boolean pan(float x, float y, float deltaX, float deltaY)
		{
			touch_helper.set(deltaX, deltaY);
			camera.draggedPixelsToWorldCoordinates(touch_helper);
			panBy(-touch_helper.x, touch_helper.y);
			touch_helper.set(x, y);
			camera.pixelToWorldCoordinates(touch_helper);
			panTo(touch_helper);
			return false;
		}

		@Override
		public boolean panStop(float x, float y, int pointer, int button)
		{
			touch_helper.set(x, y);
			camera.pixelToWorldCoordinates(touch_helper);
			panStoppedAt(touch_helper);
			return false;
		}

		@Override
		public boolean touchDown(float x, float y, int pointer, int button)
		{
			touch_helper.set(x, y);
			camera.pixelToWorldCoordinates(touch_helper);
			return touchDownAt(touch_helper);
		}
	}

	public class EditorShortcutListener extends InputAdapter
	{
		@Override
		public boolean keyDown(int keyCode)
		{
			// The active layer gets first refusal on every key, so a layer that consumes a digit
			// or O overrides these shortcuts.
			if (active_layer.keyDown(keyCode))
			{
				return true;
			}

			switch(keyCode)
			{
				// libGDX numbers NUM_1 to NUM_9 consecutively, so subtracting NUM_1 gives 0 to 8;
				// for example, NUM_3 passes 2.
				case Input.Keys.NUM_1:
				case Input.Keys.NUM_2:
				case Input.Keys.NUM_3:
				case Input.Keys.NUM_4:
				case Input.Keys.NUM_5:
				case Input.Keys.NUM_6:
				case Input.Keys.NUM_7:
				case Input.Keys.NUM_8:
				case Input.Keys.NUM_9:
					active_layer.numberKeyPressed(keyCode - Input.Keys.NUM_1);
					return true;
				// Toggles the active layer's outlines, not the editor-wide show_outlines flag.
				case Input.Keys.O:
					active_layer.showOutlines(!active_layer.outlinesShown());
					return true;
			}
			return false;
		}
	}
}
