package com.pridavo.meshmap.mesh;

import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.VertexAttributes.Usage;
import com.pridavo.game.AssetRepository;
import com.pridavo.graphicscontrol.MeshPainter;

/**
 * Mesh with ground rendered using quads accompanied by a indices and vertices arrays.
 */
public class GroundMesh
{

	/** Default value for texture scale. */
	protected final static float DEFAULT_TEXTURE_SCALE = 20f;

	/** Texture stored here during rendering. */
	protected Texture texture1;
	/** Scale of texture 1. */
	protected float texture_scale1;
	/** Texture stored here during rendering. */
	protected Texture texture2;
	/** Scale of texture 2. */
	protected float texture_scale2;
	/** Mesh with rendered ground tiles. */
	protected Mesh mesh;
	/** Indices list. */
	protected short[] indices;
	/** Vertices list. */
	protected float[] vertices;
	/** Current number of vertices. */
	protected int num_vertices;
	/** Number of floats per vertex.
	 * 			[0] x
	 * 			[1] y
	 * 			[2] u1
	 * 			[3] v1
	 * 		  Optionally: 
	 * 			[4] u2
	 * 			[5] v2  */
	protected int vertex_size;

	/**
	 * Constructor of Ground Mesh which renders a simple ground texture.
	 * This is used to render a member of the ground mesh class.
	 * @param repository			meshs and textures repository 
	 * @param texture_id			texture id for ground texture
	 * @param texture_scale			scale factor of texture 1
	 * @param max_num_vertices		maximum number of vertices for this mesh
	 */
	public GroundMesh(AssetRepository repository, AssetRepository.TextureIdBase texture_id, float texture_scale, int max_num_vertices)
	{
		// store parameters for mesh rendering
		this.texture_scale1 = texture_scale;
		// In the single-texture constructors texture2 stays null. That null decides the vertex
		// layout in addQuad, update and render.
		this.texture1 = repository.getTexture(texture_id);

		// init vertice size
		this.mesh = repository.getMesh(this.useStaticMesh(), max_num_vertices, 
				new VertexAttribute[] {new VertexAttribute(Usage.Position, 2, "a_position"), 
			  		  				   new VertexAttribute(Usage.TextureCoordinates, 2, "a_texcoords1")});
		// 2 coordinates for position, 2 coordinates for texture
		this.vertex_size = 4;

		// init indices
		this.indices = new short[max_num_vertices];
		// Identity indices, since each quad writes six unshared vertices. Since they are shorts,
		// max_num_vertices must stay below 32768.
		for (short i = 0; i < max_num_vertices; i++) this.indices[i] = i;
		// init vertices
		this.vertices = new float[max_num_vertices * this.vertex_size];
	}

	/**
	 * Constructor of Ground Mesh which renders a simple ground texture. Constructor without texture scale
	 * and will therefore use the DEFAULT_TEXTURE_SCALE.
	 * This is used to render a member of the ground mesh class.
	 * @param repository			meshs and textures repository 
	 * @param texture_id			texture id for ground texture
	 * @param max_num_vertices		maximum number of vertices for this mesh
	 */
	public GroundMesh(AssetRepository repository, AssetRepository.TextureIdBase texture_id, int max_num_vertices)
	{
		// Default scale 20 means the texture repeats every 20 world units.
		this(repository, texture_id, DEFAULT_TEXTURE_SCALE, max_num_vertices);
	}

	/**
	 * Constructor of Ground Mesh which renders a simple ground texture.
	 * This is used to render a member of the ground mesh class.
	 * @param repository			meshs and textures repository 
	 * @param texture_id1			texture id for ground texture 1
	 * @param texture_scale1		scale factor of texture 1
	 * @param texture_id2			texture id for second ground texture
	 * @param texture_scale2		scale factor of texture 2
	 * @param max_num_vertices		maximum number of vertices for this mesh
	 */
	public GroundMesh(AssetRepository repository, AssetRepository.TextureIdBase texture_id1, float texture_scale1, AssetRepository.TextureIdBase texture_id2, float texture_scale2, int max_num_vertices)
	{
		// store parameters for mesh rendering
		this.texture_scale1 = texture_scale1;
		this.texture_scale2 = texture_scale2;
		this.texture1 = repository.getTexture(texture_id1);
		this.texture2 = repository.getTexture(texture_id2);

		// init vertice size
		this.mesh = repository.getMesh(this.useStaticMesh(), max_num_vertices, 
				new VertexAttribute[] {new VertexAttribute(Usage.Position, 2, "a_position"), 
			  		  				   new VertexAttribute(Usage.TextureCoordinates, 2, "a_texcoords1"),
			  		  				   new VertexAttribute(Usage.TextureCoordinates, 2, "a_texcoords2")});
		// 2 coordinates for position, 2 coordinates for each texture
		this.vertex_size = 6;

		// init indices
		this.indices = new short[max_num_vertices];
		// Same identity index scheme as the single-texture constructor.
		for (short i = 0; i < max_num_vertices; i++) this.indices[i] = i;
		// init vertices
		this.vertices = new float[max_num_vertices * this.vertex_size];
	}

	/**
	 * Constructor of Ground Mesh which renders a simple ground texture using the DEFAULT_TEXTURE_SCALE.
	 * This is used to render a member of the ground mesh class.
	 * @param repository			meshs and textures repository 
	 * @param texture_id1			texture id for ground texture 1
	 * @param texture_id2			texture id for ground texture 2
	 * @param max_num_vertices		maximum number of vertices for this mesh
	 */
	public GroundMesh(AssetRepository repository, AssetRepository.TextureIdBase texture_id1, AssetRepository.TextureIdBase texture_id2, int max_num_vertices)
	{
		this(repository, texture_id1, DEFAULT_TEXTURE_SCALE, texture_id2, DEFAULT_TEXTURE_SCALE, max_num_vertices);
	}

	/**
	 * Define whether static or dynamic mesh variant should be used in a subclass which animates the ground mesh.
	 * @return 		true if mesh is static
	 */
	protected boolean useStaticMesh()
	{
		// Called from the constructors before subclass fields are assigned, so overrides must not
		// depend on their own fields.
		return true;
	}

	public Texture getTexture1()
	{
		return this.texture1;
	}

	public Texture getTexture2()
	{
		return this.texture2;
	}

	/**
	 * Clear the mesh so it doesn't render any tiles.
	 */
	public void reset()
	{
		// Buffers are kept. The next addQuad overwrites from the start, and build must run again.
		this.num_vertices = 0;
	}

	/**
	 * Rebuild the mesh for rendering.
	 */
	public void build()
	{
		// Uploads only the vertices added so far, at vertex_size floats each.
		this.mesh.setIndices(this.indices, 0, this.num_vertices);
		this.mesh.setVertices(this.vertices, 0, this.num_vertices * this.vertex_size);
	}

	/**
	 * Add a quad consisting of two triangles to the mesh using the vertices of the vertice_positions array at the given coordinates.
	 * @param vertex_positions		vertice positions for the map
	 */
	public void addQuad(float[][][] vertex_positions, int cx, int cy)
	{
		// read out vertice positions
		float x1 = vertex_positions[cx][cy][0];
		// vertex_positions holds grid corners, so cx+1 and cy+1 must be valid indices. A w x h
		// cell grid needs (w+1) x (h+1) corners.
		float x2 = vertex_positions[cx+1][cy][0];
		float x3 = vertex_positions[cx][cy+1][0];
		float x4 = vertex_positions[cx+1][cy+1][0];
		float y1 = vertex_positions[cx][cy][1];
		float y2 = vertex_positions[cx+1][cy][1];
		float y3 = vertex_positions[cx][cy+1][1];
		float y4 = vertex_positions[cx+1][cy+1][1];

		// add first triangle
		int idx = this.num_vertices;
		// Triangles use corners (cx,cy), (cx+1,cy), (cx,cy+1) and then (cx,cy+1), (cx+1,cy),
		// (cx+1,cy+1). They share the diagonal and have the same winding on a regular grid.
		this.vertices[idx*this.vertex_size+0] = x1;
		this.vertices[idx*this.vertex_size+1] = y1;
		// Texture coordinates come from world position, so textures tile seamlessly across quads,
		// e.g. x=30 with scale 20 gives u=1.5.
		this.vertices[idx*this.vertex_size+2] = x1/this.texture_scale1;
		this.vertices[idx*this.vertex_size+3] = y1/this.texture_scale1;
		// Slots 4 and 5 exist only in the six-float two-texture layout.
		if (this.texture2 != null)
		{
			this.vertices[idx*this.vertex_size+4] = x1/this.texture_scale2;
			this.vertices[idx*this.vertex_size+5] = y1/this.texture_scale2;
		}
		// No capacity check is made: each quad needs six vertices within max_num_vertices.
		this.vertices[(idx+1)*this.vertex_size+0] = x2;
		this.vertices[(idx+1)*this.vertex_size+1] = y2;
		this.vertices[(idx+1)*this.vertex_size+2] = x2/this.texture_scale1;
		this.vertices[(idx+1)*this.vertex_size+3] = y2/this.texture_scale1;
		if (this.texture2 != null)
		{
			this.vertices[(idx+1)*this.vertex_size+4] = x2/this.texture_scale2;
			this.vertices[(idx+1)*this.vertex_size+5] = y2/this.texture_scale2;
		}
		this.vertices[(idx+2)*this.vertex_size+0] = x3;
		this.vertices[(idx+2)*this.vertex_size+1] = y3;
		this.vertices[(idx+2)*this.vertex_size+2] = x3/this.texture_scale1;
		this.vertices[(idx+2)*this.vertex_size+3] = y3/this.texture_scale1;
		if (this.texture2 != null)
		{
			this.vertices[(idx+2)*this.vertex_size+4] = x3/this.texture_scale2;
			this.vertices[(idx+2)*this.vertex_size+5] = y3/this.texture_scale2;
		}

		// add second triangle
		this.vertices[(idx+3)*this.vertex_size+0] = x3;
		this.vertices[(idx+3)*this.vertex_size+1] = y3;
		this.vertices[(idx+3)*this.vertex_size+2] = x3/this.texture_scale1;
		this.vertices[(idx+3)*this.vertex_size+3] = y3/this.texture_scale1;
		if (this.texture2 != null)
		{
			this.vertices[(idx+3)*this.vertex_size+4] = x3/this.texture_scale2;
			this.vertices[(idx+3)*this.vertex_size+5] = y3/this.texture_scale2;
		}
		this.vertices[(idx+4)*this.vertex_size+0] = x2;
		this.vertices[(idx+4)*this.vertex_size+1] = y2;
		this.vertices[(idx+4)*this.vertex_size+2] = x2/this.texture_scale1;
		this.vertices[(idx+4)*this.vertex_size+3] = y2/this.texture_scale1;
		if (this.texture2 != null)
		{
			this.vertices[(idx+4)*this.vertex_size+4] = x2/this.texture_scale2;
			this.vertices[(idx+4)*this.vertex_size+5] = y2/this.texture_scale2;
		}
		this.vertices[(idx+5)*this.vertex_size+0] = x4;
		this.vertices[(idx+5)*this.vertex_size+1] = y4;
		this.vertices[(idx+5)*this.vertex_size+2] = x4/this.texture_scale1;
		this.vertices[(idx+5)*this.vertex_size+3] = y4/this.texture_scale1;
		if (this.texture2 != null)
		{
			this.vertices[(idx+5)*this.vertex_size+4] = x4/this.texture_scale2;
			this.vertices[(idx+5)*this.vertex_size+5] = y4/this.texture_scale2;
		}

		// increase vertex offset
		this.num_vertices += 6;
	}

	/**
	 * Update animation of ground of a mesh
	 */
	public void update(float delta)
	{
	}

	/**
	 * Render the ground tiles.
	 */
	public void render(MeshPainter mesh_painter)
	{
		// only draw if there are vertices
		if (this.num_vertices > 0)
		{
			// draw two textures if present
			if (this.texture2 != null)
			{
				// Two textures are drawn blended; a single texture is drawn without blending.
				mesh_painter.drawWithBlend(mesh_painter.TRIANGLES, this.mesh, this.texture1, this.texture2);
			}
			// draw only one texture
			else
			{
				mesh_painter.drawWithoutBlend(mesh_painter.TRIANGLES, this.mesh, this.texture1);
			}
		}
	}

}
