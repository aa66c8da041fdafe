package com.pridavo.meshmap.mesh;

import com.badlogic.gdx.math.MathUtils;
import com.pridavo.game.AssetRepository;

/**
 * Ground mesh whose texture coordinates wobble over time.
 */
public class WobblyGroundMesh extends GroundMesh
{

	/** Current progress of random values. */
	private float progress;
	/** Speed of progress. */
	private float speed;
	/** Amount or influence of the random changes. */
	private float amount;

	/**
	 * Create wobbly ground mesh using quads accompanied by a indices and vertices arrays.
	 * This is used to render a member of the GroundMesh class using the default ground texture scale.
	 * @param repository			meshs and textures repository 
	 * @param texture_id			texture id for ground texture
	 * @param max_num_vertices		maximum number of vertices for this mesh
	 * @param speed					speed of the wobble
	 * @param amount				amount or influence of the wobble
	 */
	public WobblyGroundMesh(AssetRepository repository, AssetRepository.TextureIdBase texture_id, int max_num_vertices, float speed, float amount)
	{
		// speed and amount are set after super; this works because useStaticMesh, called during
		// super, uses no field.
		super(repository, texture_id, max_num_vertices);
		this.speed = speed;
		this.amount = amount;
	}

	/**
	 * Create wobbly ground mesh using quads accompanied by a indices and vertices arrays.
	 * This is used to render a member of the GroundMesh class.
	 * @param repository			meshs and textures repository 
	 * @param texture_id			texture id for ground texture
	 * @param texture_scale			scale factor of texture 1
	 * @param max_num_vertices		maximum number of vertices for this mesh
	 * @param speed					speed of the wobble
	 * @param amount				amount or influence of the wobble
	 */
	public WobblyGroundMesh(AssetRepository repository, AssetRepository.TextureIdBase texture_id, float texture_scale, int max_num_vertices, float speed, float amount)
	{
		super(repository, texture_id, texture_scale, max_num_vertices);
		this.speed = speed;
		this.amount = amount;
	}

	/**
	 * Create wobbly ground mesh using quads accompanied by a indices and vertices arrays.
	 * This is used to render a member of the GroundMesh class.
	 * @param repository			meshs and textures repository 
	 * @param texture_id1			texture id for ground texture 1
	 * @param texture_id2			texture id for ground texture 2
	 * @param max_num_vertices		maximum number of vertices for this mesh
	 * @param speed					speed of the wobble
	 * @param amount				amount or influence of the wobble
	 */
	public WobblyGroundMesh(AssetRepository repository, AssetRepository.TextureIdBase texture_id1, AssetRepository.TextureIdBase texture_id2, int max_num_vertices, float speed, float amount)
	{
		super(repository, texture_id1, texture_id2, max_num_vertices);
		this.speed = speed;
		this.amount = amount;
	}

	/**
	 * Create wobbly ground mesh using quads accompanied by a indices and vertices arrays.
	 * This is used to render a member of the GroundMesh class.
	 * @param repository			meshs and textures repository 
	 * @param texture_id1			texture id for ground texture 1
	 * @param texture_scale1		scale factor of texture 1
	 * @param texture_id2			texture id for ground texture 2
	 * @param texture_scale2		scale factor of texture 2
	 * @param max_num_vertices		maximum number of vertices for this mesh
	 * @param speed					speed of the wobble
	 * @param amount				amount or influence of the wobble
	 */
	public WobblyGroundMesh(AssetRepository repository, AssetRepository.TextureIdBase texture_id1, float texture_scale1, AssetRepository.TextureIdBase texture_id2, float texture_scale2, int max_num_vertices, float speed, float amount)
	{
		super(repository, texture_id1, texture_scale1, texture_id2, texture_scale2, max_num_vertices);
		this.speed = speed;
		this.amount = amount;
	}

	/**
	 * Define whether static or dynamic mesh variant should be used in a subclass which animates the ground mesh.
	 * @return 		true if mesh is static
	 */
	@Override
	protected boolean useStaticMesh()
	{
		// Dynamic because update rewrites the vertex data every frame.
		return false;
	}

	/**
	 * Update animation of ground of a mesh.
	 */
	@Override
	public void update(float delta)
	{
		// Phase of the wobble; it keeps growing with elapsed time multiplied by speed.
		this.progress += delta*this.speed;
		// use second texture coordinates
		if (this.texture2 != null)
		{
			for (int idx = 0; idx < this.num_vertices; idx++)
			{
				float x = this.vertices[idx*this.vertex_size+0];
				float y = this.vertices[idx*this.vertex_size+1];
				// The offset is recomputed from the vertex position each frame rather than
				// accumulated, so it stays within plus or minus amount of the base coordinate,
				// e.g. 0.05 for amount 0.05.
				this.vertices[idx*this.vertex_size+4] = x/this.texture_scale2 + MathUtils.sin(x*y+this.progress)*this.amount;
				this.vertices[idx*this.vertex_size+5] = y/this.texture_scale2 + MathUtils.cos(x-y+this.progress)*this.amount;
			}
		}
		// use only first texture coordinates
		else
		{
			// Without a second texture the only texture layer wobbles instead.
			for (int idx = 0; idx < this.num_vertices; idx++)
			{
				float x = this.vertices[idx*this.vertex_size+0];
				float y = this.vertices[idx*this.vertex_size+1];
				this.vertices[idx*this.vertex_size+2] = x/this.texture_scale1 + MathUtils.sin(x*y+this.progress)*this.amount;
				this.vertices[idx*this.vertex_size+3] = y/this.texture_scale1 + MathUtils.cos(x-y+this.progress)*this.amount;
			}
		}
		// Uploads directly, so no build call is needed per frame. The index count still comes from
		// the last build, so build must follow any new quads.
		this.mesh.setVertices(this.vertices, 0, this.num_vertices * this.vertex_size);
	}

}
