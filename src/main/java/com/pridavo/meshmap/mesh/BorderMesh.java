package com.pridavo.meshmap.mesh;

import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.VertexAttributes.Usage;
import com.pridavo.game.AssetRepository;
import com.pridavo.graphicscontrol.MeshPainter;

/**
 * Mesh to display borders as a continuous line for things like the border at the edge of a ground mesh.
 */
public class BorderMesh
{

	/*
	 * Vertex structure for a mesh which renders a border of a given width and with a diagonal texture.
	 * 
	 *    /\
	 *   /  \
	 *  /    \  ------------------------------
	 *  \    /
	 *   \  /
	 *    \/ 
	 * 
	 * Each vertex is represented by x- and y-position and u and v texture coordinates.
	 */

	/** Width of the border rendered by this mesh. */
	protected float size;
	/** True if borders texture contains a shadow on the bottom right and a white line in the top left
	 *  and the texture should use that effect. */
	protected boolean with_shadow;
	/** True if the mesh's vertices should overlap to avoid gaps between quads that are next to each other. */
	protected boolean extra_overlapping;
	/** Texture stored here during rendering. */
	protected Texture texture;
	/** Mesh with rendered tiles. */
	protected Mesh mesh;
	/** Indices list. */
	protected short[] indices;
	/** Vertices list. */
	protected float[] vertices;
	/** Current number of vertices. */
	protected int num_vertices;
	/** Factor that defines where the border should be posisioned in relation to the given vertex positions.
	 *  Possible values are between 0 and 1. 0.5 means that the border is symmetrical above and below the positions. */
	protected float alignment_factor = 0.5f;

	/**
	 * Constructor of Border Mesh which renders borders of a certain thickness.
	 * @param repository			meshs and textures repository 
	 * @param texture_id			texture id for border texture
	 * @param max_num_vertices		maximum number of vertices for this mesh
	 * @param size					width of the border rendered by this mesh
	 * @param with_shadow			true if shadow should be added to right and bottom lines
	 */
	public BorderMesh(AssetRepository repository, AssetRepository.TextureIdBase texture_id, int max_num_vertices, float size, boolean with_shadow)
	{
		// Defaults extra_overlapping to false.
		this(repository, texture_id, max_num_vertices, size, with_shadow, false);
	}

	/**
	 * Constructor of Border Mesh which renders borders of a certain thickness.
	 * @param repository			meshs and textures repository 
	 * @param texture_id			texture id for border texture
	 * @param max_num_vertices		maximum number of vertices for this mesh
	 * @param size					width of the border rendered by this mesh
	 * @param with_shadow			true if shadow should be added to right and bottom lines
	 * @param extra_overlapping		true if the mesh's vertices should extra overlap to avoid gaps between quads
	 */
	public BorderMesh(AssetRepository repository, AssetRepository.TextureIdBase texture_id, int max_num_vertices, float size, boolean with_shadow, boolean extra_overlapping)
	{
		// store parameters
		this.texture = repository.getTexture(texture_id);
		this.size = size;
		this.with_shadow = with_shadow;
		this.extra_overlapping = extra_overlapping;

		// init vertice size
		this.mesh = repository.getStaticMesh(max_num_vertices, 
				new VertexAttribute[] {new VertexAttribute(Usage.Position, 2, "a_position"), 
			  		  				   new VertexAttribute(Usage.TextureCoordinates, 2, "a_texcoords1")});
		// init indices
		this.indices = new short[max_num_vertices];
		// Identity indices, because every triangle writes its own vertices. Since they are shorts,
		// max_num_vertices must stay below 32768.
		for (short i = 0; i < max_num_vertices; i++) this.indices[i] = i;
		// init vertices
		this.vertices = new float[max_num_vertices * 4];
	}

	public void setAlignmentFactor(float factor)
	{
		this.alignment_factor = factor;
	}
	
	/**
	 * Clear the mesh so it doesn't render anything.
	 */
	public void reset()
	{
		// Keeps the buffers. Later quads overwrite from the start, and build must run again before
		// the change shows.
		this.num_vertices = 0;
	}

	/**
	 * Rebuild the mesh for rendering.
	 */
	public void build()
	{
		// Uploads only the vertices added since reset. It must be called after adding quads and
		// before render.
		this.mesh.setIndices(this.indices, 0, this.num_vertices);
		this.mesh.setVertices(this.vertices, 0, this.num_vertices * 4);
	}

	/**
	 * Add a quad consisting of two triangles to the mesh using the vertices of the vertice_positions array at the given coordinates.
	 * The triangles are located between the first coordinate and the second coordinate with two orthogonal directions having a length of
	 * specified thickness for the quads.
	 * @param vertex_positions	vertice positions for the map
	 * @param x_start, y_start	coordinates of the first quad position to be used
	 * @param x_end, y_end		coordinates of the second quad position to be used
	 */
	public void addQuad(float[][][] vertex_positions, int x_start, int y_start, int x_end, int y_end)
	{
		// adapt points to be more overlapping
		float x1 = vertex_positions[x_start][y_start][0];
		// No capacity check is made: each call writes six vertices, which must fit within
		// max_num_vertices.
		float y1 = vertex_positions[x_start][y_start][1];
		float x2 = vertex_positions[x_end][y_end][0];
		float y2 = vertex_positions[x_end][y_end][1];
		// orthogonal line to both input vector
		float ox = -(y2-y1);
		float oy = (x2-x1);
		// If start and end positions coincide, this length is 0 and the normal becomes NaN.
		float vector_length = (float) Math.sqrt(ox*ox + oy*oy);
		// normal vector
		float nx = ox / vector_length;
		float ny = oy / vector_length;

		// add extra length for connection
		if (this.extra_overlapping)
		{
			// Moves the start back and the end forward along the segment by size/2.6 each, e.g.
			// size 1 extends both ends by about 0.38, so neighbouring quads overlap.
			x1 -= ny * this.size / 2.6f; y1 += nx * this.size / 2.6f;
			x2 += ny * this.size / 2.6f; y2 -= nx * this.size / 2.6f;
			vector_length += this.size / 1.3f;
		}
		else
		{
			// Same extension as above but by size/4 per end, e.g. 0.25 for size 1.
			x1 -= ny * this.size / 4f; y1 += nx * this.size / 4f;
			x2 += ny * this.size / 4f; y2 -= nx * this.size / 4f;
			vector_length += this.size / 2f;
		}

		// size and offsets out and in of current area
		float size_out = this.size * this.alignment_factor;
		float size_in = this.size * (1 - this.alignment_factor);

		// add texture coords (upper part if diagonal line upwards is needed, else lower part)
		float u1 = 0f;
		// With a shadow, only the first quarter of the texture width is used for this diagonal.
		float u2 = this.with_shadow ? 0.25f : 0.5f;
		// v depends on the grid indices, so a segment starting one step further along shifts by
		// 0.2, matching the previous segment's v2. E.g. start (3,4) gives v1 = -1.4 and v2 = -1.6.
		float v1 = -(x_start + y_start)/5f;
		float v2 = v1 - 0.2f;
		// use second row for opposite diagonal line
		if (-nx - ny >= 0.4f)
		{
			u1 = 0.5f;
			u2 = 1f;
			// add extra size for the shadow
			if (this.with_shadow) size_out += this.size;
		}

		// set quad
		float x_a = x1 - nx*size_in;
		float y_a = y1 - ny*size_in;
		float x_b = x1 + nx*size_out;
		float y_b = y1 + ny*size_out;
		float x_c = x2 - nx*size_in;
		float y_c = y2 - ny*size_in;
		float x_d = x2 + nx*size_out;
		float y_d = y2 + ny*size_out;

		// Triangles (a,b,c) and (c,b,d). Slot 2 receives v and slot 3 receives u.
		this.vertices[num_vertices*4+0] = x_a;
		this.vertices[num_vertices*4+1] = y_a;
		this.vertices[num_vertices*4+3] = u1;
		this.vertices[num_vertices*4+2] = v1;

		this.vertices[(num_vertices+1)*4+0] = x_b;
		this.vertices[(num_vertices+1)*4+1] = y_b;
		this.vertices[(num_vertices+1)*4+3] = u2;
		this.vertices[(num_vertices+1)*4+2] = v1;

		this.vertices[(num_vertices+2)*4+0] = x_c;
		this.vertices[(num_vertices+2)*4+1] = y_c;
		this.vertices[(num_vertices+2)*4+3] = u1;
		this.vertices[(num_vertices+2)*4+2] = v2;

		this.vertices[(num_vertices+3)*4+0] = x_c;
		this.vertices[(num_vertices+3)*4+1] = y_c;
		this.vertices[(num_vertices+3)*4+3] = u1;
		this.vertices[(num_vertices+3)*4+2] = v2;

		this.vertices[(num_vertices+4)*4+0] = x_b;
		this.vertices[(num_vertices+4)*4+1] = y_b;
		this.vertices[(num_vertices+4)*4+3] = u2;
		this.vertices[(num_vertices+4)*4+2] = v1;

		this.vertices[(num_vertices+5)*4+0] = x_d;
		this.vertices[(num_vertices+5)*4+1] = y_d;
		this.vertices[(num_vertices+5)*4+3] = u2;
		this.vertices[(num_vertices+5)*4+2] = v2;

		// increase vertex offset
		num_vertices += 6;
	}

	/**
	 * Update animation of the border mesh.
	 */
	public void update(float delta)
	{
	}

	/**
	 * Render the borders.
	 */
	public void render(MeshPainter mesh_painter)
	{
		// only draw if there are vertices
		if (this.num_vertices > 0) mesh_painter.drawWithBlend(mesh_painter.TRIANGLES, this.mesh, this.texture);
	}

}
