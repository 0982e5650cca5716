/*
 * Names of the page animations that the factory in PageTransformerBase can build.
 */
package app.widget.transform;

public enum TransformType {
    Default,
    Alpha,
    Rotate,
    Cube,
    Flip,
    Accordion,
    ZoomFade,
    ZoomCenter,
    ZoomStack,
    Stack,
    Depth,
    Zoom,
    Scale,
    OverLap;
}
