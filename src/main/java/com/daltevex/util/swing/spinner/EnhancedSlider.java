package com.daltevex.util.swing.spinner;

import com.daltevex.interval.MutableBoundedInterval;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.NumberFormat;
import java.util.Hashtable;

import javax.swing.BoundedRangeModel;
import javax.swing.BoxLayout;
import javax.swing.DefaultBoundedRangeModel;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.JWindow;
import javax.swing.SpinnerModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ChangeListener;

/**
 * A slider with a bidirectional spinner. The spinner and slider values are <em>always
 * synchronized</em>, that is, any change to <em>either</em> of these components changes the other
 * component as well.
 */
public final class EnhancedSlider extends JPanel {
  private JSpinner spinner;
  private final JSlider slider;
  private SliderWithSpinnerModel sliderModel;
  private MutableBoundedInterval interval;
  private final int orientation;

  public EnhancedSlider() {
    // Value 50, extent 0, range 0..100, vertical, with no labels and no spinner.
    this(new SliderWithSpinnerModel(new DefaultBoundedRangeModel(50, 0, 0, 100)),
        SwingConstants.VERTICAL, false, false);
  }

  /**
   * Constructor.
   *
   * @param sliderModel does not accept null and the slider's value must be in the inclusive range of the slider's
   *               minimum and maximum
   * @param orientation see {@link JSlider#VERTICAL} and {@link JSlider#HORIZONTAL}
   * @param showLabels indicates whether labels should be shown
   * @param showSpinner indicates whether a spinner should be shown
   */
  public EnhancedSlider(SliderWithSpinnerModel sliderModel, final int orientation, final boolean showLabels,
                        final boolean showSpinner) {
    // Checked only when assertions are enabled. Otherwise a null model fails at getBoundedModel
    // below.
    assert sliderModel != null;
    assert orientation == JSlider.VERTICAL || orientation == JSlider.HORIZONTAL;

    this.sliderModel = sliderModel;
    this.orientation = orientation;

    setAlignmentY(TOP_ALIGNMENT);
    slider = createSlider(sliderModel.getBoundedModel(), showLabels);
    if (showSpinner) {
      spinner = createSpinner(sliderModel.getSpinnerModel());
    }

    // Orientation only arranges the panel: slider above spinner when vertical, spinner left of
    // slider otherwise. The slider itself is always horizontal.
    if (orientation == SwingConstants.VERTICAL) {
      setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
      add(slider);
      if (showSpinner) {
        add(spinner);
      }
    } else {
      setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
      if (showSpinner) {
        add(spinner);
      }
      add(slider);
    }
  }

  public int getValue() {
    return sliderModel.getBoundedModel().getValue();
  }

  public void setValue(int n) {
    // The value must lie within the bounded model's inclusive minimum and maximum.
    assert sliderModel.getBoundedModel().getMinimum() <= n && n <= sliderModel.getBoundedModel().getMaximum();
    sliderModel.getBoundedModel().setValue(n);
  }

  public int getMinimum() {
    return sliderModel.getBoundedModel().getMinimum();
  }

  public int getMaximum() {
    return sliderModel.getBoundedModel().getMaximum();
  }

  public void setMinimum(int minimum) {
    sliderModel.getBoundedModel().setMinimum(minimum);
  }

  public void setMaximum(int maximum) {
    sliderModel.getBoundedModel().setMaximum(maximum);
  }

  /**
   * Add <em>changeListener</em> to the slider of this enhanced slider.
   *
   * <p>{@link javax.swing.event.ChangeEvent}s will be delivered to the listener that are produced
   * from changes to the slider. Note that any changes to the spinner will result
   * in {@link javax.swing.event.ChangeEvent}-generating events to the slider and thus to
   * <em>changeListener</em>.
   */
  public void addChangeListener(ChangeListener changeListener) {
    // Listeners sit on the JSlider, which moves its own model listener when setModel replaces the
    // model, so these keep receiving events.
    slider.addChangeListener(changeListener);
  }

  public void removeChangeListener(ChangeListener changeListener) {
    slider.removeChangeListener(changeListener);
  }

  /**
   * Create a new slider.
   *
   * @param model defined by the inception param of this class
   * @param showLabels indicates if labels should be shown
   * @assumes <em>model</em> does not accept null and is suitable for JSlider
   * @return the new slider
   */
  private JSlider createSlider(final BoundedRangeModel model, final boolean showLabels) {
    final JSlider slider = new JSlider(model) {
      private TooltipMouseHandler mouseHandler;

      public void updateUI() {
        // JSlider's constructor calls updateUI before mouseHandler is set. Removing a null
        // listener does nothing, and removing before adding leaves exactly one handler after
        // look-and-feel changes.
        removeMouseMotionListener(mouseHandler);
        removeMouseListener(mouseHandler);
        removeMouseWheelListener(mouseHandler);

        super.updateUI();

        mouseHandler = new TooltipMouseHandler();
        addMouseMotionListener(mouseHandler);
        addMouseListener(mouseHandler);
        addMouseWheelListener(mouseHandler);
      }
    };
    slider.setOrientation(SwingConstants.HORIZONTAL);
    slider.setAlignmentY(TOP_ALIGNMENT);
    if (showLabels) {
      // Create labels & set string indicating minimum and maximum values
      final Hashtable labels = new Hashtable();
      // Only the minimum and maximum are labelled, read once here. Later bound changes do not
      // update the labels.
      labels.put(model.getMinimum(), new JLabel(Integer.toString(model.getMinimum())));
      labels.put(model.getMaximum(), new JLabel(Integer.toString(model.getMaximum())));
      slider.setLabelTable(labels);
      slider.setPaintLabels(true);
    }
    return slider;
  }

  private static JSpinner createSpinner(final SpinnerModel model) {
    final JSpinner spinner = new JSpinner(model);
    ((JSpinner.DefaultEditor) spinner.getEditor()).getTextField().setEditable(true);
    return spinner;
  }

  /**
   * Swaps in an adapter over the interval with extent disabled. The tooltip then shows the
   * interval start instead of a percentage. Existing labels are not rebuilt.
   */
  public void setModel(MutableBoundedInterval interval) {
    this.interval = interval;
    sliderModel = new SliderWithSpinnerModel(new BoundedIntervalAdapter(interval, false));
    slider.setModel(sliderModel.getBoundedModel());

    if (spinner != null) {
      spinner.setModel(sliderModel.getSpinnerModel());
    }
  }

  /**
   * Shows a tooltip above the slider while the mouse is over it or dragging it. This tooltip shows the
   * interval's start, or the slider's relative position when no interval is set.
   */
  class TooltipMouseHandler extends MouseAdapter {
    private JWindow tooltipWindow;
    private JLabel tooltipLabel;
    private final Dimension tooltipSize = new Dimension(60, 20);

    /**
     * Last slider value shown, so the label text is reformatted only when the value changes. It is
     * cleared on hide.
     */
    private Integer lastValue = null;

    public TooltipMouseHandler() {
    }

    /**
     * Updates the tooltip with the slider's current value, and positions it above the slider.
     */
    protected void updateTooltip(MouseEvent e, boolean centerTooltip) {
      JSlider slider = (JSlider) e.getComponent();

      final int value = slider.getValue();
      if ((lastValue == null) || !lastValue.equals(value)) {
        if (interval != null) {
          getLabel().setText(NumberFormat.getNumberInstance().format(interval.getStart()));
        } else {
          // Offset from the midpoint: range 0..100 at 75 gives 0.75 - 0.5 = 0.25, shown as 25%.
          // The display runs from -50% to 50%.
          final double percentage = (slider.getValue() - (double) slider.getMinimum()) / (slider.getMaximum() - (double) slider.getMinimum()) - .5;
          getLabel().setText(NumberFormat.getPercentInstance().format(percentage));
        }
        lastValue = value;
      }

      // Calculates the center of the slider
      final Point tooltipCenter;
      if (!centerTooltip) {
        tooltipCenter = e.getPoint();
      } else {
        tooltipCenter = e.getPoint();
        // On entering, the tooltip is centered on the slider. While dragging it follows the mouse
        // x.
        tooltipCenter.x = slider.getWidth() / 2;
      }

      // Centers the tooltip over the slider's center
      tooltipCenter.y = -tooltipSize.height;
      SwingUtilities.convertPointToScreen(tooltipCenter, e.getComponent());
      tooltipCenter.translate(-tooltipSize.width / 2, 0);

      getWindow().setLocation(tooltipCenter);
    }

    private JLabel getLabel() {
      if (tooltipLabel == null) {
        tooltipLabel = new JLabel("", SwingConstants.CENTER);
        tooltipLabel.setOpaque(false);

        tooltipLabel.setBackground(UIManager.getColor("ToolTip.background"));
        tooltipLabel.setBorder(UIManager.getBorder("ToolTip.border"));
      }
      return tooltipLabel;
    }

    private JWindow getWindow() {
      if (tooltipWindow == null) {
        tooltipWindow = new JWindow();
        tooltipWindow.add(getLabel());
        tooltipWindow.setSize(tooltipSize);
      }
      return tooltipWindow;
    }

    private void hideTooltip() {
      if (tooltipWindow != null) {
        tooltipWindow.setVisible(false);
        // Window and label are dropped, so the next show builds fresh ones.
        tooltipWindow.dispose();
      }
      tooltipWindow = null;
      tooltipLabel = null;

      lastValue = null;
    }

    /**
     * Only enter, exit, drag and release are handled. Plain mouse moves do not update the tooltip.
     */
    public void mouseEntered(MouseEvent e) {
      getWindow().setVisible(true);
      updateTooltip(e, true);
    }

    public void mouseExited(MouseEvent e) {
      hideTooltip();
    }

    public void mouseDragged(MouseEvent e) {
      getWindow().setVisible(true);
      updateTooltip(e, false);
    }

    /**
     * A drag released outside the slider, where no exit follows, hides the tooltip.
     */
    public void mouseReleased(MouseEvent e) {
      if (!e.getComponent().contains(e.getPoint())) {
        hideTooltip();
      }
    }
  }

}
