/*
 * Reads body shapes from an XML asset into a map from body name to its list of parts, then builds
 * static Box2D bodies from that map on request. open must run before createBody, because
 * createBody only looks names up in the map that open fills. Calling open again adds to the same
 * map, and a repeated body name replaces the earlier list. Every shape inside one fixture element
 * shares that element's FixtureDef, and createBody turns pixel values into metres by the AndEngine
 * pixel-to-meter ratio. A read or parse failure surfaces as IllegalStateException, and an unknown
 * name as IllegalArgumentException.
 */
package org.torvenix.puzzle;

import android.content.Context;
import android.util.Xml;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.Shape;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.andengine.entity.IEntity;
import org.andengine.extension.physics.box2d.PhysicsConstants;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Body shapes from an XML file in the assets (see assets/2.xml): bodies of named body elements,
 * each holding fixture elements (density, friction, restitution, sensor, category and mask, the
 * bits in decimal or 0x hex) whose polygon ("x,y x,y ...", convex, at most 8 points) and circle
 * (x, y, r) children become one fixture each. Points are in pixels about the shape's centre.
 */
public class PhysicsEditorShapeLibrary {
    /**
     * Dividing a pixel value by this ratio gives Box2D metres; if the ratio were 32, a 64-pixel
     * radius would become 2 m.
     */
    private static final float PTM = PhysicsConstants.PIXEL_TO_METER_RATIO_DEFAULT;

    /**
     * Filled by open in document order and read by createBody.
     */
    private final Map<String, List<Part>> bodies = new HashMap<>();

    private static class Part {
        /**
         * The same object is held by every shape of one fixture element; createBody attaches a
         * shape to it only around one createFixture call.
         */
        final FixtureDef fixtureDef;
        // x,y pairs for a polygon; x, y, radius for a circle.
        final float[] values;
        final boolean circle;

        Part(FixtureDef fixtureDef, float[] values, boolean circle) {
            this.fixtureDef = fixtureDef;
            this.values = values;
            this.circle = circle;
        }
    }

    public void open(Context context, String asset) {
        try (InputStream in = context.getAssets().open(asset)) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, null);
            // Both values carry over from earlier tags, so each circle or polygon joins the latest
            // body with the latest fixture's settings; a shape must therefore come after a body
            // element and a fixture element.
            List<Part> parts = null;
            FixtureDef fixtureDef = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                switch (parser.getName()) {
                    case "body":
                        parts = new ArrayList<>();
                        // A missing name attribute gives a null key.
                        bodies.put(parser.getAttributeValue(null, "name"), parts);
                        break;
                    case "fixture":
                        fixtureDef = new FixtureDef();
                        // A missing attribute falls back to density 1, friction 0.2 or restitution
                        // 0; a missing sensor attribute parses as false.
                        fixtureDef.density = number(parser, "density", 1);
                        fixtureDef.friction = number(parser, "friction", 0.2f);
                        fixtureDef.restitution = number(parser, "restitution", 0);
                        fixtureDef.isSensor = Boolean.parseBoolean(parser.getAttributeValue(null, "sensor"));
                        // With the defaults, the category is bit 1 and every mask bit is set, so
                        // the fixture collides with all categories.
                        fixtureDef.filter.categoryBits = bits(parser, "category", 0x0001);
                        fixtureDef.filter.maskBits = bits(parser, "mask", 0xFFFF);
                        break;
                    case "circle":
                        parts.add(new Part(fixtureDef, new float[] {number(parser, "x", 0), number(parser, "y", 0),
                                number(parser, "r", 0)}, true));
                        break;
                    case "polygon":
                        // nextText reads the element's text and moves to its end tag; splitting on
                        // runs of whitespace and commas turns "0,0 10,0 0,10" into six numbers, x
                        // then y.
                        String[] points = parser.nextText().trim().split("[\\s,]+");
                        float[] values = new float[points.length];
                        for (int i = 0; i < points.length; i++) {
                            values[i] = Float.parseFloat(points[i]);
                        }
                        parts.add(new Part(fixtureDef, values, false));
                        break;
                    default:
                        break;
                }
            }
        } catch (IOException | XmlPullParserException e) {
            // Wraps both kinds of failure in one unchecked exception that names the asset.
            throw new IllegalStateException("Cannot read body shapes from " + asset, e);
        }
    }

    /**
     * A static body at the shape's centre, with the named body's fixtures.
     */
    public Body createBody(String name, IEntity shape, PhysicsWorld world) {
        List<Part> parts = bodies.get(name);
        if (parts == null) {
            throw new IllegalArgumentException("No body named " + name);
        }
        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.StaticBody;
        // The body's origin is the entity's x and y in metres, so the part offsets in the XML stay
        // relative to the shape's centre.
        bodyDef.position.set(shape.getX() / PTM, shape.getY() / PTM);
        Body body = world.createBody(bodyDef);
        for (Part part : parts) {
            Shape fixtureShape;
            if (part.circle) {
                CircleShape circle = new CircleShape();
                // The circle's offset and radius are converted to metres like the body's position.
                circle.setPosition(new Vector2(part.values[0] / PTM, part.values[1] / PTM));
                circle.setRadius(part.values[2] / PTM);
                fixtureShape = circle;
            } else {
                float[] vertices = new float[part.values.length];
                for (int i = 0; i < vertices.length; i++) {
                    vertices[i] = part.values[i] / PTM;
                }
                PolygonShape polygon = new PolygonShape();
                // set reads the flat array as x,y pairs, so an odd count of numbers leaves the
                // last one unpaired.
                polygon.set(vertices);
                fixtureShape = polygon;
            }
            // createFixture copies the shape into the new fixture, so the shape is attached only
            // for this call, then detached and disposed to free its native memory, leaving the
            // FixtureDef ready for the next part or the next createBody call.
            part.fixtureDef.shape = fixtureShape;
            body.createFixture(part.fixtureDef);
            part.fixtureDef.shape = null;
            fixtureShape.dispose();
        }
        return body;
    }

    /**
     * A value that is not a number throws NumberFormatException, which open does not catch.
     */
    private static float number(XmlPullParser parser, String name, float fallback) {
        String value = parser.getAttributeValue(null, name);
        return value == null ? fallback : Float.parseFloat(value);
    }

    // Decimal or 0x hex, e.g. "4" or "0x04".
    private static short bits(XmlPullParser parser, String name, int fallback) {
        String value = parser.getAttributeValue(null, name);
        // Integer.decode also reads a leading 0 as octal; the cast keeps the low 16 bits, so
        // 0xFFFF becomes -1, which has all mask bits set.
        return (short) (value == null ? fallback : Integer.decode(value));
    }
}
