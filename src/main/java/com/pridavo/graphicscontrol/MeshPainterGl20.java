package com.pridavo.graphicscontrol;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;

/**
 * The painter implementation using OpenGl 20.
 */
public class MeshPainterGl20 extends MeshPainter {
    
    
    /**
     * gl handle
     */
    private GL20 gl;
    
    /**
     * single tex shader
     */
    private ShaderProgram shader_single_texture;
    
    /**
     * single tex shader with color
     */
    private ShaderProgram shader_single_texture_with_vertex_color;
    
    /**
     * multi tex shader
     */
    private ShaderProgram shader_multi_texture;
    
    /**
     * multi tex shader with color
     */
    private ShaderProgram shader_multi_texture_with_vertex_color;
    
    /**
     * single texture shader with lighting
     */
    private ShaderProgram shader_single_texture_with_lighting;
    
    /**
     * Texture blending shader with lighting
     */
    private ShaderProgram shader_texture_blending_with_lighting;
    
    /**
     * combined projection and view matrix as set from the outside world
     */
    private Matrix4 combined = new Matrix4();
    
    /**
     * backup of the combined camera matrix during 3d drawing
     */
    private Matrix4 orig_combined = new Matrix4();
    
    /**
     * model view matrix used for 3d drawing
     */
    private Matrix4 model_view = new Matrix4();
    
    /**
     * light direction vector
     */
    private Vector3 light_direction = new Vector3();
    
    /**
     * Creates the painter and compiles its shaders.
     */
    public MeshPainterGl20(){
        // All shaders are compiled here, so the painter must be created once a GL context exists.
        // The base class's primitive-type fields receive the GL20 constants, so callers pass
        // TRIANGLES, TRIANGLE_STRIP or TRIANGLE_FAN as primitive_type.
        gl = Gdx.gl20;
        TRIANGLES = GL20.GL_TRIANGLES;
        TRIANGLE_STRIP = GL20.GL_TRIANGLE_STRIP;
        TRIANGLE_FAN = GL20.GL_TRIANGLE_FAN;
        createSingleTextureShader();
        createSingleTextureWithColorShader();
        createMultiTextureShader();
        createMultiTextureWithColorShader();
        createSingleTextureWithLightingShader();
        createTextureBlendingWithLightingShader();
    }

    /**
     * disposes the renderer
     */
    @Override
    public void dispose(){
        // This releases every shader compiled in the constructor, after which the painter cannot
        // draw.
        shader_single_texture.dispose();
        shader_single_texture_with_vertex_color.dispose();
        shader_multi_texture.dispose();
        shader_multi_texture_with_vertex_color.dispose();
        shader_single_texture_with_lighting.dispose();
        shader_texture_blending_with_lighting.dispose();
    }

    /**
     * Applies the camera's projection / view matrix.
     * @param combined combined matrix
     */
    public void applyCameraMatrix(Matrix4 combined){
        // The values are copied, so later changes to the caller's matrix have no effect until this
        // is called again. Every draw reads this copy.
        this.combined.set(combined);
    }

    /**
     * sets the direction of the light source
     * @param direction the direction
     */
    public void applyLightDirection(Vector3 direction){
        this.light_direction.set(direction);
        // The direction is normalized so the shaders' dot product with the unit normal is the
        // cosine of the angle between them. It is compared with normals transformed by the
        // model-view matrix, so it must be given in that same space.
        this.light_direction.nor();
    }

    /**
     * Verifies a shader by logging its infolog if it failed to compile
     * @param shader shader
     */
    private void checkShader(ShaderProgram shader){
        // This only logs. A shader that failed to compile is still stored and used by the draw
        // methods.
        if(!shader.isCompiled()){
            Gdx.app.log("MeshPainterGl20", shader.getLog());
        }
    }

    /**
     * Creates a shader for the single texture.
     */
    private void createSingleTextureShader(){
        // Meshes drawn with this shader need vertex attributes aliased a_position and
        // a_texcoords1, since the mesh binds its attributes by these names.
        final String vertex_shader =
                        "attribute vec4 a_position;\n" +
                        "attribute vec2 a_texcoords1;\n" +
                        "uniform mat4 u_projectionViewMatrix;\n" +
                        "varying vec2 v_texCoords1;\n" +
                        "\n" +
                        "void main()\n" +
                        "{\n" +
                        "   v_texCoords1 = a_texcoords1;\n" +
                        "   gl_Position = u_projectionViewMatrix * a_position;\n" +
                        "}\n";
        final String fragment_shader =
                        "#ifdef GL_ES\n" +
                        "precision mediump float;\n" +
                        "#endif\n" +
                        "varying vec2 v_texCoords1;\n" +
                        "uniform sampler2D u_texture;\n" +
                        "void main()\n" +
                        "{\n" +
                        "  gl_FragColor = texture2D(u_texture, v_texCoords1);\n" +
                        "}\n";
        shader_single_texture = new ShaderProgram(vertex_shader, fragment_shader);
        checkShader(shader_single_texture);
    }

    /**
     * Creates a shader for the single texture with vertex color.
     */
    private void createSingleTextureWithColorShader(){
        // This adds an a_color attribute, and the fragment color is the texel multiplied by it.
        final String vertex_shader =
                        "attribute vec4 a_position;\n" +
                        "attribute vec2 a_texcoords1;\n" +
                        "attribute vec4 a_color;\n" +
                        "uniform mat4 u_projectionViewMatrix;\n" +
                        "varying vec2 v_texCoords1;\n" +
                        "varying vec4 v_color;\n" +
                        "\n" +
                        "void main()\n" +
                        "{\n" +
                        "   v_texCoords1 = a_texcoords1;\n" +
                        "   v_color = a_color;\n" +
                        "   gl_Position = u_projectionViewMatrix * a_position;\n" +
                        "}\n";
        final String fragment_shader =
                        "#ifdef GL_ES\n" +
                        "precision mediump float;\n" +
                        "#endif\n" +
                        "varying vec2 v_texCoords1;\n" +
                        "varying vec4 v_color;\n" +
                        "uniform sampler2D u_texture;\n" +
                        "void main()\n" +
                        "{\n" +
                        "  gl_FragColor = texture2D(u_texture, v_texCoords1) * v_color;\n" +
                        "}\n";
        shader_single_texture_with_vertex_color = new ShaderProgram(vertex_shader, fragment_shader);
        checkShader(shader_single_texture_with_vertex_color);
    }

    /**
     * Creates a shader for the multi texture.
     */
    private void createMultiTextureShader(){
        // This shader also requires an a_texcoords2 attribute, which holds the coordinates for
        // texture 2.
        final String vertex_shader =
                        "attribute vec4 a_position;\n" +
                        "attribute vec2 a_texcoords1;\n" +
                        "attribute vec2 a_texcoords2;\n" +
                        "uniform mat4 u_projectionViewMatrix;\n" +
                        "varying vec2 v_texCoords1;\n" +
                        "varying vec2 v_texCoords2;\n" +
                        "\n" +
                        "void main()\n" +
                        "{\n" +
                        "   v_texCoords1 = a_texcoords1;\n" +
                        "   v_texCoords2 = a_texcoords2;\n" +
                        "   gl_Position = u_projectionViewMatrix * a_position;\n" +
                        "}\n";
        // Texture 2's alpha selects between the two RGB values: 0 shows texture 1 and 1 shows
        // texture 2. Output alpha is fixed at 1.0, so texture 1's alpha never reaches the result.
        final String fragment_shader =
                        "#ifdef GL_ES\n" +
                        "precision mediump float;\n" +
                        "#endif\n" +
                        "varying vec2 v_texCoords1;\n" +
                        "varying vec2 v_texCoords2;\n" +
                        "uniform sampler2D u_texture1;\n" +
                        "uniform sampler2D u_texture2;\n" +
                        "void main()\n" +
                        "{\n" +
                        "  gl_FragColor.rgba = vec4(mix(texture2D(u_texture1, v_texCoords1).rgb, texture2D(u_texture2, v_texCoords2).rgb, texture2D(u_texture2, v_texCoords2).a), 1.0);\n" +
                        "}\n";
        shader_multi_texture = new ShaderProgram(vertex_shader, fragment_shader);
        checkShader(shader_multi_texture);
    }

    /**
     * Creates a shader for the multi texture with vertex color.
     */
    private void createMultiTextureWithColorShader(){
        final String vertex_shader =
                        "attribute vec4 a_position;\n" +
                        "attribute vec2 a_texcoords1;\n" +
                        "attribute vec2 a_texcoords2;\n" +
                        "attribute vec4 a_color;\n" +
                        "uniform mat4 u_projectionViewMatrix;\n" +
                        "varying vec2 v_texCoords1;\n" +
                        "varying vec2 v_texCoords2;\n" +
                        "varying vec4 v_color;\n" +
                        "\n" +
                        "void main()\n" +
                        "{\n" +
                        "   v_texCoords1 = a_texcoords1;\n" +
                        "   v_texCoords2 = a_texcoords2;\n" +
                        "   v_color = a_color;\n" +
                        "   gl_Position = u_projectionViewMatrix * a_position;\n" +
                        "}\n";
        // Unlike the plain multi-texture shader, all four channels are mixed, weighted by texture
        // 2's alpha, and then tinted by the vertex color. The output alpha therefore still depends
        // on the inputs when blending.
        final String fragment_shader =
                        "#ifdef GL_ES\n" +
                        "precision mediump float;\n" +
                        "#endif\n" +
                        "varying vec2 v_texCoords1;\n" +
                        "varying vec2 v_texCoords2;\n" +
                        "varying vec4 v_color;\n" +
                        "uniform sampler2D u_texture1;\n" +
                        "uniform sampler2D u_texture2;\n" +
                        "void main()\n" +
                        "{\n" +
                        "  gl_FragColor.rgba = mix(texture2D(u_texture1, v_texCoords1).rgba, texture2D(u_texture2, v_texCoords2).rgba, texture2D(u_texture2, v_texCoords2).a) * v_color;\n" +
                        "}\n";
        shader_multi_texture_with_vertex_color = new ShaderProgram(vertex_shader, fragment_shader);
        checkShader(shader_multi_texture_with_vertex_color);
    }

    /**
     * Creates a shader for the single texture with lighting.
     */
    private void createSingleTextureWithLightingShader(){
        // The lighting shaders use different attribute aliases (a_normal, a_texCoord0) than the 2D
        // ones. The normal is transformed with w = 0 so translation in the model-view matrix is
        // ignored. Diffuse is held at 0.2 or more, so faces turned away from the light keep a
        // fifth of their brightness instead of going black.
        final String vertex_shader =
                        "attribute vec4 a_position;\n" +
                        "attribute vec3 a_normal;\n" +
                        "attribute vec2 a_texCoord0;\n" +
                        "uniform mat4 u_projectionViewMatrix;\n" +
                        "uniform mat4 u_modelViewMatrix;\n" +
                        "uniform vec3 u_lightDirection;\n" +
                        "varying vec2 v_texCoords1;\n" +
                        "varying float v_diffuse;\n" +
                        "\n" +
                        "void main()\n" +
                        "{\n" +
                        "   v_texCoords1 = a_texCoord0;\n" +
                        "   vec3 model_view_normal = normalize(vec3(u_modelViewMatrix * vec4(a_normal, 0.0)));\n" +
                        "   v_diffuse = max(dot(model_view_normal, u_lightDirection), 0.2);\n" +
                        "   gl_Position = u_projectionViewMatrix * a_position;\n" +
                        "}\n";
        final String fragment_shader =
                        "#ifdef GL_ES\n" +
                        "precision mediump float;\n" +
                        "#endif\n" +
                        "varying float v_diffuse;\n" +
                        "varying vec2 v_texCoords1;\n" +
                        "uniform sampler2D u_texture;\n" +
                        "void main()\n" +
                        "{\n" +
                        "  gl_FragColor = texture2D(u_texture, v_texCoords1) * v_diffuse;\n" +
                        "}\n";
        shader_single_texture_with_lighting = new ShaderProgram(vertex_shader, fragment_shader);
        checkShader(shader_single_texture_with_lighting);
    }

    /**
     * Creates a shader for texture blending.
     */
    private void createTextureBlendingWithLightingShader(){
        // The second coordinate set holds blend weights, not texture coordinates. Both textures
        // are sampled at the first set, with x weighting texture 1 and y weighting texture 2. For
        // example, weights (0.25, 0.75) give a quarter of texture 1 plus three quarters of texture
        // 2. The weights are not normalized, so a sum above 1 brightens the result. Lighting
        // scales only RGB, and alpha stays the weighted alpha.
        final String vertex_shader =
                        "attribute vec4 a_position;\n" +
                        "attribute vec3 a_normal;\n" +
                        "attribute vec2 a_texCoord0;\n" +
                        "attribute vec2 a_texCoord1;\n" +
                        "uniform mat4 u_projectionViewMatrix;\n" +
                        "uniform mat4 u_modelViewMatrix;\n" +
                        "uniform vec3 u_lightDirection;\n" +
                        "varying vec2 v_texCoords1;\n" +
                        "varying vec2 v_texCoords2;\n" +
                        "varying float v_diffuse;\n" +
                        "\n" +
                        "void main()\n" +
                        "{\n" +
                        "   v_texCoords1 = a_texCoord0;\n" +
                        "   v_texCoords2 = a_texCoord1;\n" +
                        "   vec3 model_view_normal = normalize(vec3(u_modelViewMatrix * vec4(a_normal, 0.0)));\n" +
                        "   v_diffuse = max(dot(model_view_normal, u_lightDirection), 0.2);\n" +
                        "   gl_Position = u_projectionViewMatrix * a_position;\n" +
                        "}\n";
        final String fragment_shader =
                        "#ifdef GL_ES\n" +
                        "precision mediump float;\n" +
                        "#endif\n" +
                        "varying float v_diffuse;\n" +
                        "varying vec2 v_texCoords1;\n" +
                        "varying vec2 v_texCoords2;\n" +
                        "uniform sampler2D u_texture1;\n" +
                        "uniform sampler2D u_texture2;\n" +
                        "void main()\n" +
                        "{\n" +
                        "  gl_FragColor = texture2D(u_texture1, v_texCoords1) * v_texCoords2.x + texture2D(u_texture2, v_texCoords1) * v_texCoords2.y;\n" +
                        "  gl_FragColor.rgb *= v_diffuse;\n" +
                        "}\n";
        shader_texture_blending_with_lighting = new ShaderProgram(vertex_shader, fragment_shader);
        checkShader(shader_texture_blending_with_lighting);
    }

    /**
     * Draws a mesh with a given primitive type using a shader.
     * @param shader shader
     * @param primitive_type Primitive type
     * @param mesh mesh
     * @param texture texture
     */
    private void draw(ShaderProgram shader, int primitive_type, Mesh mesh, Texture texture){
        shader.begin();
        shader.setUniformMatrix("u_projectionViewMatrix", combined);
        // The sampler points at unit 0 to match the bind below. A custom shader passed to
        // drawWithShader must declare u_projectionViewMatrix and u_texture, or u_texture1 and
        // u_texture2 for the two-texture form.
        shader.setUniformi("u_texture", 0);
        texture.bind(0);
        mesh.render(shader, primitive_type);
        shader.end();
    }

    /**
     * Draws a mesh with a given primitive type using a shader for two texture units.
     * @param shader shader
     * @param primitive_type Primitive type
     * @param mesh mesh
     * @param texture1 texture
     * @param texture2 texture
     */
    private void draw(ShaderProgram shader, int primitive_type, Mesh mesh, Texture texture1, Texture texture2){
        shader.begin();
        shader.setUniformMatrix("u_projectionViewMatrix", combined);
        // The samplers map to units 0 and 1 to match the binds below.
        shader.setUniformi("u_texture1", 0);
        shader.setUniformi("u_texture2", 1);
        texture1.bind(0);
        texture2.bind(1);
        mesh.render(shader, primitive_type);
        // Binding texture 2 left unit 1 active. Resetting to unit 0 keeps later single-texture
        // binds made elsewhere from landing on unit 1.
        gl.glActiveTexture(GL20.GL_TEXTURE0);
        shader.end();
    }

    /**
     * draws a mesh in 3d with a specific shader.
     * @param shader The shader to use
     * @param primitive_type the type of primitive coded in the mesh
     * @param mesh the mesh to render
     * @param texture the texture to use
     */
    private void draw3d(ShaderProgram shader, int primitive_type, Mesh mesh, Texture texture){
        shader.begin();
        shader.setUniformMatrix("u_projectionViewMatrix", combined);
        // The 3D path also sets model-view and light uniforms, so the shader it is given must
        // declare them.
        shader.setUniformMatrix("u_modelViewMatrix", model_view);
        shader.setUniformf("u_lightDirection", light_direction.x, light_direction.y, light_direction.z);
        shader.setUniformi("u_texture", 0);
        texture.bind(0);
        mesh.render(shader, primitive_type);
        shader.end();
    }

    /**
     * draws a mesh in 3d with a specific tex blending shader.
     * @param shader this render's tex blending shader
     * @param primitive_type the type of primitive coded in the mesh
     * @param mesh the mesh to render
     * @param texture1 the texture to use
     * @param texture2 the texture to use
     */
    private void draw3d(ShaderProgram shader, int primitive_type, Mesh mesh, Texture texture1, Texture texture2){
        shader.begin();
        shader.setUniformMatrix("u_projectionViewMatrix", combined);
        shader.setUniformMatrix("u_modelViewMatrix", model_view);
        shader.setUniformf("u_lightDirection", light_direction.x, light_direction.y, light_direction.z);
        shader.setUniformi("u_texture1", 0);
        shader.setUniformi("u_texture2", 1);
        texture1.bind(0);
        texture2.bind(1);
        mesh.render(shader, primitive_type);
        gl.glActiveTexture(GL20.GL_TEXTURE0);
        shader.end();
    }

    /**
     * Draws the mesh.
     * @param primitive_type The primitive type to use
     * @param mesh the mesh to render
     * @param texture texture
     */
    @Override
    public void drawWithBlend(int primitive_type, Mesh mesh, Texture texture){
        // Only blending is enabled here; the blend function is whatever was set before.
        gl.glEnable(GL20.GL_BLEND);
        draw(shader_single_texture, primitive_type, mesh, texture);
    }

    /**
     * Draws the mesh.
     * @param primitive_type The primitive type to use
     * @param mesh the mesh to render
     * @param texture1 texture
     * @param texture2 texture
     */
    @Override
    public void drawWithBlend(int primitive_type, Mesh mesh, Texture texture1, Texture texture2){
        gl.glEnable(GL20.GL_BLEND);
        draw(shader_multi_texture, primitive_type, mesh, texture1, texture2);
    }

    /**
     * Draws the mesh.
     * @param primitive_type The primitive type to use
     * @param mesh the mesh to render
     * @param texture texture
     */
    @Override
    public void drawWithoutBlend(int primitive_type, Mesh mesh, Texture texture){
        gl.glDisable(GL20.GL_BLEND);
        draw(shader_single_texture, primitive_type, mesh, texture);
        // Blending is switched back on afterwards, so every draw method of this painter leaves
        // GL_BLEND enabled.
        gl.glEnable(GL20.GL_BLEND);
    }

    /**
     * Draws the mesh.
     * @param primitive_type The primitive type to use
     * @param mesh the mesh to render
     * @param texture1 texture
     * @param texture2 texture
     */
    @Override
    public void drawWithoutBlend(int primitive_type, Mesh mesh, Texture texture1, Texture texture2){
        gl.glDisable(GL20.GL_BLEND);
        draw(shader_multi_texture, primitive_type, mesh, texture1, texture2);
        gl.glEnable(GL20.GL_BLEND);
    }

    /**
     * Draws the mesh.
     * @param primitive_type The primitive type to use
     * @param mesh the mesh to render
     * @param texture texture
     */
    @Override
    public void drawWithColorAndBlend(int primitive_type, Mesh mesh, Texture texture){
        gl.glEnable(GL20.GL_BLEND);
        draw(shader_single_texture_with_vertex_color, primitive_type, mesh, texture);
    }

    /**
     * Draws the mesh.
     * @param primitive_type The primitive type to use
     * @param mesh the mesh to render
     * @param texture1 texture
     * @param texture2 texture
     */
    @Override
    public void drawWithColorAndBlend(int primitive_type, Mesh mesh, Texture texture1, Texture texture2){
        gl.glEnable(GL20.GL_BLEND);
        draw(shader_multi_texture_with_vertex_color, primitive_type, mesh, texture1, texture2);
    }

    /**
     * Draws the mesh.
     * @param primitive_type The primitive type to use
     * @param mesh the mesh to render
     * @param texture texture
     */
    @Override
    public void drawWithColorAndWithoutBlend(int primitive_type, Mesh mesh, Texture texture){
        gl.glDisable(GL20.GL_BLEND);
        draw(shader_single_texture_with_vertex_color, primitive_type, mesh, texture);
        gl.glEnable(GL20.GL_BLEND);
    }

    /**
     * Draws the mesh.
     * @param primitive_type The primitive type to use
     * @param mesh the mesh to render
     * @param texture1 texture
     * @param texture2 texture
     */
    @Override
    public void drawWithColorAndWithoutBlend(int primitive_type, Mesh mesh, Texture texture1, Texture texture2){
        gl.glDisable(GL20.GL_BLEND);
        draw(shader_multi_texture_with_vertex_color, primitive_type, mesh, texture1, texture2);
        gl.glEnable(GL20.GL_BLEND);
    }

    /**
     * Draws the mesh with a user shader.
     * @param shader the shader
     * @param primitive_type The primitive type to use
     * @param mesh the mesh to render
     * @param texture1 texture
     */
    @Override
    public void drawWithShader(ShaderProgram shader, int primitive_type, Mesh mesh, Texture texture1){
        // User shaders always draw with blending enabled.
        gl.glEnable(GL20.GL_BLEND);
        draw(shader, primitive_type, mesh, texture1);
    }

    /**
     * Draws the mesh with a user shader.
     * @param shader the shader
     * @param primitive_type The primitive type to use
     * @param mesh the mesh to render
     * @param texture1 texture
     * @param texture2 texture
     */
    @Override
    public void drawWithShader(ShaderProgram shader, int primitive_type, Mesh mesh, Texture texture1, Texture texture2){
        gl.glEnable(GL20.GL_BLEND);
        draw(shader, primitive_type, mesh, texture1, texture2);
    }

    /**
     * draws a mesh in 3d.
     * @param primitive_type the type of primitive coded in the mesh
     * @param mesh the mesh to render
     * @param texture the texture to use
     * @param model_view the model view matrix
     */
    @Override
    public void draw3d(int primitive_type, Mesh mesh, Texture texture, Matrix4 model_view){
        // combined becomes projection-view times model-view, so the shader's
        // u_projectionViewMatrix carries the full transform. The original is saved and restored
        // afterwards so later 2D draws still use the plain camera matrix.
        orig_combined.set(combined);
        combined.mul(model_view);
        // The model-view matrix is kept separately because the shader needs it alone to rotate
        // normals.
        this.model_view.set(model_view);
        draw3d(shader_single_texture_with_lighting, primitive_type, mesh, texture);
        combined.set(orig_combined);
    }

    /**
     * draws a mesh in 3d with 2 texture units.
     * @param primitive_type the type of primitive coded in the mesh
     * @param mesh the mesh to render
     * @param texture1 the texture to use
     * @param texture2 the texture to use
     * @param model_view the model view matrix
     */
    @Override
    public void draw3dWithTextureBlending(int primitive_type, Mesh mesh, Texture texture1, Texture texture2, Matrix4 model_view){
        // This follows the same save, multiply and restore sequence as draw3d, using the
        // texture-blending shader.
        orig_combined.set(combined);
        combined.mul(model_view);
        this.model_view.set(model_view);
        draw3d(shader_texture_blending_with_lighting, primitive_type, mesh, texture1, texture2);
        combined.set(orig_combined);
    }
}
