package core.base;

import j.n.a.BaseFragment;

// Project twin of the framework's BaseFragment (GuidePageFragment's base).
public abstract class BaseLayoutFragment extends BaseFragment {
}
