import com.daltevex.plot.guide.YNumberCoordinateAxisGuide;
import com.daltevex.slider.adapter.MBoundedRangeAdapter;
import com.daltevex.slider.adapter.MBoundedRangeSingleSliderAdapter;
import com.daltevex.slider.adapter.MBoundedRangeSpinnerAdapter;
import com.daltevex.slider.single.MSingleSlider;
import com.daltevex.soom.lens.coordinate.OptimizedRangeCoordinateAxisModel;
import com.daltevex.util.range.MBoundedRangeModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.SwingUtilities;

/**
 * One range model, 20..40 within 0..100, shown by a slider, a spinner, a single thumb slider and
 * a Y axis guide over the range. Moving any control moves the others and the guide's range.
 */
public class Example {

    public static void main(String[] args) {
        SwingUtilities.invokeLater(() -> {
            final MBoundedRangeModel range = new MBoundedRangeModel(20, 20, 0, 100);

            final JSlider slider = new JSlider(JSlider.VERTICAL);
            slider.setModel(new MBoundedRangeAdapter(range));
            final JSpinner spinner = new JSpinner(new MBoundedRangeSpinnerAdapter(range, 1));

            final BufferedImage thumb = new BufferedImage(16, 8, BufferedImage.TYPE_INT_RGB);
            final Graphics g = thumb.getGraphics();
            g.setColor(Color.ORANGE);
            g.fillRect(0, 0, 16, 8);
            g.dispose();
            final MSingleSlider singleSlider = new MSingleSlider(new MBoundedRangeSingleSliderAdapter(range), new ImageIcon(thumb), 0.5);

            final OptimizedRangeCoordinateAxisModel axis = new OptimizedRangeCoordinateAxisModel(range);
            // The guide draws the smallest value at the bottom, as the sliders do.
            axis.setDeviceCoordinatesInverted(true);
            final YNumberCoordinateAxisGuide guide = new YNumberCoordinateAxisGuide(YNumberCoordinateAxisGuide.Type.Left, axis);
            guide.setPreferredSize(new Dimension(60, 300));

            final JPanel controls = new JPanel(new GridLayout(1, 3));
            controls.add(slider);
            controls.add(singleSlider);
            controls.add(guide);

            final JFrame frame = new JFrame("daltevex components");
            frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
            frame.add(controls, BorderLayout.CENTER);
            frame.add(spinner, BorderLayout.SOUTH);
            frame.setResizable(false);
            frame.pack();
            // The guide maps the range onto its height.
            axis.setScreenSize(guide.getHeight());
            frame.setVisible(true);
        });
    }
}
