/*
 * Checks spinner models that read and write a bean property given by name: a plain one for any
 * type, a number model, and a dimension model that edits one side of a Dimension. Each writes
 * through the bean's setter, and each follows the bean's property change events, counted by the
 * told field through listened.
 */
package com.daltevex.util.swing.spinner;

import static org.junit.Assert.*;

import com.daltevex.util.swing.spinner.DimensionBeanSpinnerModel.Axe;
import com.daltevex.utils.PropertyChange;
import java.awt.Dimension;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import javax.swing.JSpinner;
import javax.swing.SpinnerModel;
import org.junit.Test;

public class BeanSpinnerModelsTest {

    /**
     * Each setter fires a property change, so the models hear changes made on the bean itself.
     */
    public static class Bean implements PropertyChange {
        private final PropertyChangeSupport support = new PropertyChangeSupport(this);
        private int count = 3;
        private String label = "a";
        private double ratio = 0.5;
        private Dimension size = new Dimension(4, 6);

        public void addPropertyChangeListener(String name, PropertyChangeListener listener) {
            support.addPropertyChangeListener(name, listener);
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            // Arguments are evaluated left to right, so the old value is read before the
            // assignment. PropertyChangeSupport skips the event when old and new are equal and
            // non-null.
            support.firePropertyChange("count", this.count, this.count = count);
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            support.firePropertyChange("label", this.label, this.label = label);
        }

        public double getRatio() {
            return ratio;
        }

        public void setRatio(double ratio) {
            support.firePropertyChange("ratio", this.ratio, this.ratio = ratio);
        }

        public Dimension getSize() {
            return size;
        }

        public void setSize(Dimension size) {
            support.firePropertyChange("size", this.size, this.size = size);
        }
    }

    private final Bean bean = new Bean();
    private int told;

    private SpinnerModel listened(SpinnerModel model) {
        // Every change event from the model adds one to told; tests set told to 0 before the step
        // they count.
        model.addChangeListener(e -> told++);
        return model;
    }

    @Test
    public void beanSpinnerModelReadsWritesAndStepsAnIntegerProperty() {
        JSpinner spinner = new JSpinner(listened(new BeanSpinnerModel<Integer>(bean, "count")));
        assertEquals(3, spinner.getValue());
        // Stepping the integer 3 by one gives 4, which the model writes to the bean.
        spinner.setValue(spinner.getNextValue());
        assertEquals(4, bean.getCount());
        assertEquals(3, spinner.getPreviousValue());
        told = 0;
        bean.setCount(9);
        assertTrue(told > 0);
        assertEquals(9, spinner.getValue());
    }

    @Test
    public void beanSpinnerModelTakesAnyValueButStepsOnlyIntegers() {
        BeanSpinnerModel<String> model = new BeanSpinnerModel<String>(bean, "label");
        listened(model).setValue("b");
        assertEquals("b", bean.getLabel());
        // A String has no step, so next is null while setValue still writes.
        assertNull(model.getNextValue());
        told = 0;
        bean.setLabel("c");
        assertEquals("c", model.getValue());
        assertEquals(1, told);
    }

    @Test
    public void beanSpinnerNumberModelStepsADoubleByOne() {
        BeanSpinnerNumberModel<Double> model = new BeanSpinnerNumberModel<Double>(bean, "ratio");
        // The double 0.5 steps by one to 1.5, and the previous value from 1.5 is 0.5.
        listened(model).setValue(model.getNextValue());
        assertEquals(1.5, bean.getRatio(), 0);
        assertEquals(0.5, model.getPreviousValue());
        told = 0;
        bean.setRatio(2);
        assertEquals(2, model.getValue(), 0);
        assertEquals(1, told);
    }

    @Test
    public void dimensionSpinnersEditOneSideAndKeepTheOther() {
        DimensionBeanSpinnerModel width = new DimensionBeanSpinnerModel(bean, "size", Axe.Width);
        DimensionBeanSpinnerModel height = new DimensionBeanSpinnerModel(bean, "size", Axe.Height);
        listened(height);
        // The width 4 steps to 5, and the height 6 stays; then the height steps down from 6 to 5.
        width.setValue(width.getNextValue());
        assertEquals(new Dimension(5, 6), bean.getSize());
        height.setValue(height.getPreviousValue());
        assertEquals(new Dimension(5, 5), bean.getSize());
        told = 0;
        bean.setSize(new Dimension(8, 9));
        assertEquals(8, width.getValue());
        assertEquals(9, height.getValue());
        // One bean change tells the height model's listener once.
        assertEquals(1, told);
    }

    @Test
    public void dimensionSpinnerStepsFromANullDimension() {
        // The size changes from (4, 6) to null before the model is built.
        bean.setSize(null);
        DimensionBeanSpinnerModel height = new DimensionBeanSpinnerModel(bean, "size", Axe.Height);
        height.setValue(height.getNextValue());
        // A null Dimension is stepped as 0 by 0, so the next height gives (0, 1).
        assertEquals(new Dimension(0, 1), bean.getSize());
    }
}
